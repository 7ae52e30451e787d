/*
 * An empty ViewModel: it holds no state and defines no behaviour.
 */
package translator.app.ui.viewmodel.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
