// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The activity's root view: loads layouts into it and adds menu items. */
public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String eventName) {
		setObject(ba.vg);
		innerInitialize(ba, eventName);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void AddMenuItem(String title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
	}

	/**
	 * Inflates res/layout/NAME.xml; each view's tag is its designer name. A view is bound to the
	 * activity's field _name, if there is one, with the event name name; then the layout's designer
	 * script LS_name places the views.
	 */
	@SuppressWarnings("unchecked")
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		// Inflates an Android XML layout resource named after the file, unlike B4A, which reads
		// the designer's .bal layout file from the assets.
		String name = layoutFile.toLowerCase(BA.cul);
		Context context = ba.context;
		BALayout parent = getObject();
		int first = parent.getChildCount();
		LayoutInflater.from(context).inflate(context.getResources().getIdentifier(name, "layout", context.getPackageName()), parent, true);
		HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
		for (int i = first; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			String viewName = (String) view.getTag();
			ViewWrapper<View> wrapper = null;
			try {
				Field field = ba.activity.getClass().getField("_" + viewName);
				wrapper = (ViewWrapper<View>) field.get(ba.activity);
			} catch (NoSuchFieldException e) {
			}
			if (wrapper == null)
				wrapper = new ViewWrapper<View>();
			wrapper.setObject(view);
			wrapper.innerInitialize(ba, viewName);
			views.put(viewName, wrapper);
		}
		Class.forName(ba.packageName + ".designerscripts.LS_" + name)
				.getMethod("LS_general", HashMap.class, int.class, int.class, float.class)
				.invoke(null, views, parent.getWidth(), parent.getHeight(), BALayout.scale);
	}
}
