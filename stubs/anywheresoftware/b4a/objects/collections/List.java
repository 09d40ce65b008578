// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.objects.collections;

/** B4A's list type; here it only names the parameter of main's empty _gps_gpsstatus sub, which nothing raises. */
public class List {
}
