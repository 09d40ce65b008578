/*
 * Lays out the sundial screen's views as fractions of width and height. Three caption and value
 * label pairs sit in rows near the top left, and two more pairs sit on the first two of those rows
 * at the right. Two caption and spinner rows sit at the bottom. The script then hides txtfindaz
 * and btngo. Every key used must be present in the map, since a missing one makes get return null
 * and the call throw.
 */
package velvilia.SolarCompass.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_sundial{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// The top rows are 3% of height each, starting at 8% (8–11%, 11–14%, 14–17%); for height 1000 that
// gives tops 80, 110 and 140, each 30 high.
views.get("label5").setLeft((int)(0.05*width));
views.get("label5").setWidth((int)((0.25*width) - (0.05*width)));
views.get("label5").setTop((int)(0.08*height));
views.get("label5").setHeight((int)((0.11*height) - (0.08*height)));
// Value labels sit directly right of their captions at 25%–45% of width, so the two columns touch
// with no gap.
views.get("lbllon").setLeft((int)(0.25*width));
views.get("lbllon").setWidth((int)((0.45*width) - (0.25*width)));
views.get("lbllon").setTop((int)(0.08*height));
views.get("lbllon").setHeight((int)((0.11*height) - (0.08*height)));
views.get("label6").setLeft((int)(0.05*width));
views.get("label6").setWidth((int)((0.25*width) - (0.05*width)));
views.get("label6").setTop((int)(0.11*height));
views.get("label6").setHeight((int)((0.14*height) - (0.11*height)));
views.get("lbllat").setLeft((int)(0.25*width));
views.get("lbllat").setWidth((int)((0.45*width) - (0.25*width)));
views.get("lbllat").setTop((int)(0.11*height));
views.get("lbllat").setHeight((int)((0.14*height) - (0.11*height)));
views.get("label7").setLeft((int)(0.05*width));
views.get("label7").setWidth((int)((0.25*width) - (0.05*width)));
views.get("label7").setTop((int)(0.14*height));
views.get("label7").setHeight((int)((0.17*height) - (0.14*height)));
views.get("lblutc").setLeft((int)(0.25*width));
views.get("lblutc").setWidth((int)((0.45*width) - (0.25*width)));
views.get("lblutc").setTop((int)(0.14*height));
views.get("lblutc").setHeight((int)((0.17*height) - (0.14*height)));
// The right block starts at 55%, leaving a 10% gap after the left value column, and uses only the
// 8% and 11% rows.
views.get("label3").setLeft((int)(0.55*width));
views.get("label3").setWidth((int)((0.75*width) - (0.55*width)));
views.get("label3").setTop((int)(0.08*height));
views.get("label3").setHeight((int)((0.11*height) - (0.08*height)));
views.get("label4").setLeft((int)(0.55*width));
views.get("label4").setWidth((int)((0.75*width) - (0.55*width)));
views.get("label4").setTop((int)(0.11*height));
views.get("label4").setHeight((int)((0.14*height) - (0.11*height)));
// lblaz and lblalt fill 75%–95% of width on the same two rows as label3 and label4.
views.get("lblaz").setLeft((int)(0.75*width));
views.get("lblaz").setWidth((int)((0.95*width) - (0.75*width)));
views.get("lblaz").setTop((int)(0.08*height));
views.get("lblaz").setHeight((int)((0.11*height) - (0.08*height)));
views.get("lblalt").setLeft((int)(0.75*width));
views.get("lblalt").setWidth((int)((0.95*width) - (0.75*width)));
views.get("lblalt").setTop((int)(0.11*height));
views.get("lblalt").setHeight((int)((0.14*height) - (0.11*height)));
views.get("label2").setLeft((int)(0.05*width));
views.get("label2").setWidth((int)((0.25*width) - (0.05*width)));
// The bottom rows span 82–90% and 91–99% of height, a 1% gap between them. Captions keep the
// 5%–25% column.
views.get("label2").setTop((int)(0.82*height));
views.get("label2").setHeight((int)((0.9*height) - (0.82*height)));
// Each spinner stretches from 25% to 95% of width, 70% wide, covering both upper columns' span.
views.get("spinner2").setLeft((int)(0.25*width));
views.get("spinner2").setWidth((int)((0.95*width) - (0.25*width)));
views.get("spinner2").setTop((int)(0.82*height));
views.get("spinner2").setHeight((int)((0.9*height) - (0.82*height)));
views.get("label1").setLeft((int)(0.05*width));
views.get("label1").setWidth((int)((0.25*width) - (0.05*width)));
views.get("label1").setTop((int)(0.91*height));
views.get("label1").setHeight((int)((0.99*height) - (0.91*height)));
views.get("spinner1").setLeft((int)(0.25*width));
views.get("spinner1").setWidth((int)((0.95*width) - (0.25*width)));
views.get("spinner1").setTop((int)(0.91*height));
views.get("spinner1").setHeight((int)((0.99*height) - (0.91*height)));
// These two views are hidden, and this script gives them no position or size.
views.get("txtfindaz").setVisible(BA.parseBoolean("false"));
views.get("btngo").setVisible(BA.parseBoolean("false"));
}
}
