/*
 * Loads the invite templates for a country and adds one clickable icon per template to a container
 * supplied by the caller. A tap hands the tapped element to the listener, and the element list is
 * kept so InviteManager can read it through getElements.
 */
package com.jalvono;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitia.android.conquerors2.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InvitePanel implements View.OnClickListener {
    private Context context;
    private LinearLayout container;
    private OnInviteListener listener;
    ArrayList<InviteElement> elements;

    public InvitePanel(Context context, LinearLayout container, String country) throws ParserConfigurationException, SAXException,
            IOException {
        this.context = context;
        this.container = container;
        // Parsing and view building both run in the constructor, so setListener comes afterwards;
        // taps made before a listener is set are ignored.
        elements = InviteParseFromXml.initTemplates(context, country);
        setData(elements);
    }

    private void setData(ArrayList<InviteElement> elements) {
        // init detail info
        LinearLayout.LayoutParams lp;
        for (InviteElement item : elements) {
            LinearLayout itemView = new LinearLayout(context);
            // A weight of 1 on every item shares the container's space evenly among the icons.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            itemView.setLayoutParams(lp);
            itemView.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            // A square icon, with both sides taken from the image_height dimension.
            icon.setLayoutParams(new LinearLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.image_height),
                    (int)context.getResources().getDimension(R.dimen.image_height)));
            icon.setAdjustViewBounds(true);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(item.iconRes);
            // The element is carried on the view tag so that onClick can hand it back with no
            // index lookup.
            icon.setTag(item);
            icon.setOnClickListener(this);
            itemView.addView(icon);
            container.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onInvite((InviteElement) v.getTag());
        }
    }

    public void setListener(OnInviteListener listener) {
        this.listener = listener;
    }

    public ArrayList<InviteElement> getElements() {
        return elements;
    }
}
