/*
 * Builds the row of template invite buttons. It loads the elements for a country, adds one square
 * image per element to the given container, and passes a tapped element to its listener. Each
 * element travels as its image's tag, so onClick needs no lookup.
 */
package com.syvitia.sdk.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InvitePanel implements View.OnClickListener {

	private OnInviteListener listener;
	private Context context;
	private LinearLayout container;
	ArrayList<InviteElement> elements;
	
	public InvitePanel(Context context, LinearLayout container,String country) throws ParserConfigurationException, SAXException, IOException {
		this.context = context;
		this.container = container;
		// Templates are loaded per country, so the set of buttons follows the locale's country.
		elements = InviteParseFromXml.initTemplates(context, country);
		setData(elements);
	}

	private void setData(ArrayList<InviteElement> elements)  {
		for (InviteElement e : elements) {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setGravity(Gravity.CENTER);
			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams
					((int) (context.getResources().getDimension(R.dimen.image_height)),
							(int) (context.getResources().getDimension(R.dimen.image_height)));
			image.setLayoutParams(imageParams);
			image.setAdjustViewBounds(true);

			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(e.iconRes);
			image.setTag(e);
			image.setOnClickListener(this);
			linearLayout.addView(image);
			container.addView(linearLayout);
		}

	}

	@Override
	public void onClick(View v) {
		// Taps made before setListener is called do nothing.
		if (listener != null) {
			listener.onInvite((InviteElement) v.getTag());
		}
	}

	public void setListener(OnInviteListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the panel's own list, whose items addRecommend copies into recommend.
	 */
	public ArrayList<InviteElement> getElements() {

		return this.elements;
	}
}
