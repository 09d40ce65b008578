// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a;

/** An activity that builds its options menu from the items its code adds. */
public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
