/*
 * Shows one text view that follows the string held by a view model: the view model is fetched, the
 * layout inflated, and each new value of the model's text is written into the view.
 */
package com.belriza.englishtohinditranslator.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriza.englishtohinditranslator.R;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import translator.app.ui.viewmodel.gallery.GalleryViewModel;

public class GalleryFragment extends Fragment {

    public GalleryViewModel galleryViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view model kept in the fragment's store, or create it with the default factory
        galleryViewModel = new ViewModelProvider(this).get(GalleryViewModel.class);
        // Passing false leaves attaching to the container to the fragment manager; the root is
        // returned unattached.
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed and
        // avoids piling up observers when the view is recreated.
        galleryViewModel.text.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
