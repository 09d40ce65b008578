/*
 * Places the location-entry screen's views as fractions of the given width and height: three
 * labels in a left column beside three text fields, a full-width button below them, and a list
 * filling the rest. Every key looked up must be in the map, or get returns null and the call
 * throws.
 */
package velvilia.SolarCompass.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_locations{

public static void LS_general(java.util.HashMap<String, anywheresoftware.b4a.objects.ViewWrapper<?>> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
// The left column spans 2%–38% of width; for width 1000 that is left 20 and width 360. The width
// is truncated from the difference of the edges.
views.get("label1").setLeft((int)(0.02*width));
views.get("label1").setWidth((int)((0.38*width) - (0.02*width)));
views.get("label2").setLeft((int)(0.02*width));
views.get("label2").setWidth((int)((0.38*width) - (0.02*width)));
views.get("label3").setLeft((int)(0.02*width));
views.get("label3").setWidth((int)((0.38*width) - (0.02*width)));
// Rows are 8% of height with 2% gaps (2–10%, 12–20%, 22–30%); the text fields below reuse these
// rows.
views.get("label1").setTop((int)(0.02*height));
views.get("label1").setHeight((int)((0.1*height) - (0.02*height)));
views.get("label2").setTop((int)(0.12*height));
views.get("label2").setHeight((int)((0.2*height) - (0.12*height)));
views.get("label3").setTop((int)(0.22*height));
views.get("label3").setHeight((int)((0.3*height) - (0.22*height)));
// The right column spans 42%–98%, leaving a 4% gap after the labels.
views.get("txtname").setLeft((int)(0.42*width));
views.get("txtname").setWidth((int)((0.98*width) - (0.42*width)));
views.get("txtlong").setLeft((int)(0.42*width));
views.get("txtlong").setWidth((int)((0.98*width) - (0.42*width)));
views.get("txtlat").setLeft((int)(0.42*width));
views.get("txtlat").setWidth((int)((0.98*width) - (0.42*width)));
views.get("txtname").setTop((int)(0.02*height));
views.get("txtname").setHeight((int)((0.1*height) - (0.02*height)));
views.get("txtlong").setTop((int)(0.12*height));
views.get("txtlong").setHeight((int)((0.2*height) - (0.12*height)));
views.get("txtlat").setTop((int)(0.22*height));
views.get("txtlat").setHeight((int)((0.3*height) - (0.22*height)));
views.get("btnnew").setLeft((int)(0.02*width));
views.get("btnnew").setWidth((int)((0.98*width) - (0.02*width)));
views.get("btnnew").setTop((int)(0.32*height));
views.get("btnnew").setHeight((int)((0.42*height) - (0.32*height)));
// The list takes 45%–98% of height; for height 800 that is top 360 and height 424.
views.get("listview1").setLeft((int)(0.02*width));
views.get("listview1").setWidth((int)((0.98*width) - (0.02*width)));
views.get("listview1").setTop((int)(0.45*height));
views.get("listview1").setHeight((int)((0.98*height) - (0.45*height)));

}
}
