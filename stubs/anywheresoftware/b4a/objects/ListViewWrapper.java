// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

/** A list of single-line items. */
public class ListViewWrapper extends ViewWrapper<ListView> {
	private ArrayAdapter<String> items;

	@Override
	public void innerInitialize(BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		// Item clicks are not hooked, so no _itemclick is raised, unlike B4A's ListView.
		items = new ArrayAdapter<String>(ba.context, android.R.layout.simple_list_item_1);
		getObject().setAdapter(items);
	}

	public void AddSingleLine(String text) {
		items.add(text);
	}

	public void Clear() {
		items.clear();
	}
}
