package com.galdalin.trymacssoundboard.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galdalin.trymacssoundboard.DatabaseHelper;
import com.galdalin.trymacssoundboard.MainActivity;
import com.galdalin.trymacssoundboard.R;
import com.ironsource.mediationsdk.IronSource;

/**
 * The list code that the tabs share. A tap on a sound hands its position to play, which passes it
 * to MainActivity to index the tab's soundfiles; a long press adds or removes it as a favourite.
 */
public abstract class SoundTab extends Fragment {

    abstract void play(MainActivity activity, int position);

    /**
     * Lists the titles (SOUNDS column 1) of ids and fills soundfiles with the raw resources that
     * column 3 names, in the same order.
     */
    View sound_list(int[] ids, int[] soundfiles) {
        final DatabaseHelper db = new DatabaseHelper(getActivity());
        final String[] titles = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            titles[i] = db.get_db_string(ids[i], 1);
            soundfiles[i] = getResources().getIdentifier(db.get_db_string(ids[i], 3), "raw", getActivity().getPackageName());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play((MainActivity) getActivity(), position);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean added = db.favorit_action(db.get_id_from_title(titles[position]));
                Toast.makeText(getActivity(), added ? R.string.favorite_added : R.string.favorite_removed,
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return list;
    }

    /**
     * What a locked tab shows instead of its sounds: a button that asks the ad network for the
     * rewarded video of placement.
     */
    View unlock_button(LayoutInflater inflater, ViewGroup container, final String placement) {
        View view = inflater.inflate(R.layout.tab_locked, container, false);
        view.findViewById(R.id.unlock_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IronSource.showRewardedVideo(placement);
            }
        });
        return view;
    }
}
