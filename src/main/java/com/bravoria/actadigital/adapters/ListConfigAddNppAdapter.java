/*
 * List adapter that shows each team follower as a name and a checkbox that mirrors its checked
 * flag. The checkbox carries its follower as its tag, so code handling the checkbox can read the
 * row's item from the view itself; the adapter attaches no listener.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.TeamFollower;

import java.util.List;

public class ListConfigAddNppAdapter extends ArrayAdapter<TeamFollower> {

    List<TeamFollower> _lTeamFollowers;
    private LayoutInflater inflater = null;
    Context _context;

    public ListConfigAddNppAdapter(Context context, List<TeamFollower> lTeamFollowers) {
        super(context, R.layout.list_item_team_follower, lTeamFollowers);
        _lTeamFollowers = lTeamFollowers;
        _context = context;

        // The context must be an Activity.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // create a new view of my layout and inflate it in the row
        if (convertView == null) {
            // Rows are inflated from list_item_add_npp without a parent and reused whenever the
            // list passes one back.
            convertView = inflater.inflate(R.layout.list_item_add_npp, null);
        }

        TeamFollower jugador = _lTeamFollowers.get(position);

        TextView txtView = (TextView) convertView.findViewById(R.id.listItemAddNpp_txtNombre);
        txtView.setText(jugador.getNombre());

        CheckBox chkSelect = (CheckBox) convertView.findViewById(R.id.listItemAddNpp_chkSelect);
        chkSelect.setTag(jugador);

        // Both branches set the state because a reused row still carries the checkbox state of the
        // item it showed before.
        if (jugador.isChecked()) {
            chkSelect.setChecked(true);
        }
        else {
            chkSelect.setChecked(false);
        }

        return convertView;
    }
}
