package com.belriza.englishtohinditranslator.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.belriza.englishtohinditranslator.R;

import b.n.d.m;
import b.n.d.w0;
import b.q.b0;
import b.q.c0;
import b.q.e0;
import b.q.f0;
import b.q.r;
import b.q.z;

import translator.app.ui.viewmodel.gallery.GalleryViewModel;

public class GalleryFragment extends m {

    public GalleryViewModel galleryViewModel;

    @Override
    public View Z(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view model kept in the fragment's store, or create it with the default factory
        f0 viewModelStore = k();
        b0 factory = h();
        String canonicalName = GalleryViewModel.class.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no stable store key could be
        // built for them.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<GalleryViewModel> modelClass = GalleryViewModel.class;
        // One fixed key per class, so every call against the same store finds the same entry.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        z viewModel = viewModelStore.a.get(key);
        // isInstance is false for null, so both a missing entry and an entry of another type are
        // created anew.
        if (modelClass.isInstance(viewModel)) {
            if (factory instanceof e0) {
                ((e0) factory).b(viewModel);
            }
        } else {
            viewModel = factory instanceof c0 ? ((c0) factory).c(key, GalleryViewModel.class) : factory.a(GalleryViewModel.class);
            // The replaced entry, if any, gets a() before it is dropped.
            z previous = viewModelStore.a.put(key, viewModel);
            if (previous != null) {
                previous.a();
            }
        }
        galleryViewModel = (GalleryViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
        LiveData text = galleryViewModel.text;
        w0 viewLifecycleOwner = S;
        // Checked before observing, so no observer is registered without an owner.
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        text.d(viewLifecycleOwner, new r() {
            @Override
            public void a(Object o) {
                // A non-String value would throw here.
                String s = (String) o;
                textView.setText(s);
            }
        });
        return root;
    }
}
