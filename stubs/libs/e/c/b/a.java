/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served); written from the app's calls. */
package e.c.b;

/** An option that tells the picker its text (IPickerViewData). */
public interface a {
    String getPickerViewText();
}
