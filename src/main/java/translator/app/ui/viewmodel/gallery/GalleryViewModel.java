/*
 * Holds the fixed text the gallery screen shows; it is typed as LiveData, so callers cannot set
 * new values through this field.
 */
package translator.app.ui.viewmodel.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    public LiveData<String> text = new MutableLiveData<>("This is gallery fragment");
}
