/*
 * Lists the pattern themes by feeding the pattern icon set and source value 1 into the shared
 * theme adapter. The fragment listens to preferences from onCreate until onDestroy, so the
 * listener outlives any single view. Work tied to the view happens between onCreateView and
 * onDestroyView, and the view binding is released in onDestroyView.
 */
package com.lorvevex.applocker.module.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.adapter.ThemeAdapter;
import com.lorvevex.applocker.base.ThemeIcons;
import com.lorvevex.applocker.util.PrefsUtil;

public class ThemePatternFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static String PREFS_NAME = "MY_PREFS";
    RecyclerView recyclerView;
    private SharedPreferences preferences;
    int prefsMode = Context.MODE_PRIVATE;
    ThemeAdapter adapter;
    private Unbinder unbinder;
    /**
     * Passed to ThemeAdapter to mark the items as pattern themes; the PIN fragment passes 2.
     */
    int themeSource = 1;// pattern is 1

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the listener to the fragment's
        // lifetime, even when its view is rebuilt.
        PrefsUtil.registerListener(this);
    }

    @Override
    public void onDestroy() {
        PrefsUtil.unregisterListener(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme_pattern, container, false);
        // The list is found by id here, because no field is annotated for binding.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter needs the host activity, so it is built once the view exists, and a new one
        // is made each time the view is recreated.
        adapter = new ThemeAdapter(ThemeIcons.getPatternIcons(), getActivity(), themeSource);
        recyclerView.setAdapter(adapter);

        preferences = getActivity().getSharedPreferences(PREFS_NAME, prefsMode);
    }

    @Override
    public void onDestroyView() {
        // The unbinder is set in onCreateView, so this depends on that call having run.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to "use_pin" are ignored by this fragment.
        if ("use_pin".equals(key)) {
            return;
        }

        if ("theme_pattern".equals(key)) {
        }
    }

}
