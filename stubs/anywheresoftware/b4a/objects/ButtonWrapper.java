// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

/** A button: a click raises eventName_click. */
public class ButtonWrapper extends TextViewWrapper<Button> {
	@Override
	public void innerInitialize(BA ba, String eventName) {
		super.innerInitialize(ba, eventName);
		// Only _click is hooked; B4A buttons also raise _longclick.
		getObject().setOnClickListener(v -> this.ba.raiseEvent(this, this.eventName + "_click"));
	}
}
