/*
 * Builds and immediately shows a bottom-anchored tooltip with an arrow and a custom layout. Its
 * got-it button dismisses it and notifies the tooltipDismissInterface listener, and the newest
 * tooltip is also kept in a static field.
 */
package com.solnotix.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import co.solnotix.android.R;

import com.solnotix.utils.interfaces.TooltipDismissInterface;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

public class TooltipHelper {
    /**
     * Static, so each createTooltip call replaces it with the newest tooltip. Each got-it listener
     * dismisses the tooltip it was created with.
     */
    public static SimpleTooltip tooltip;
    /**
     * Must be set before the got-it button is clicked, since the click handler calls it without a
     * null check.
     */
    public TooltipDismissInterface tooltipDismissInterface;

    public SimpleTooltip createTooltip(Context mContext, View anchorView, String text, boolean showGotItButton, boolean showModal, boolean showTransparentOverlay, boolean dismissTouchInside, boolean dismissTouchOutside) {
        tooltip = new SimpleTooltip.Builder(mContext)
                .anchorView(anchorView)
                .gravity(Gravity.BOTTOM)
                .text(text)
                .dismissOnOutsideTouch(dismissTouchOutside)
                .dismissOnInsideTouch(dismissTouchInside)
                .modal(showModal)
                .animated(false)
                .showArrow(true)
                .arrowColor(Color.parseColor("#F4AA3F"))
                .transparentOverlay(showTransparentOverlay)
                .contentView(R.layout.tooltip_dialog_2, R.id.text1)
                .build();

        // A final local is needed so the anonymous listener can capture this instance.
        final SimpleTooltip createdTooltip = tooltip;
        TextView btnClose = (TextView) tooltip.findViewById(R.id.got_it);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createdTooltip.dismiss();
                tooltipDismissInterface.onTooltipDismiss();
            }
        });

        // With the button hidden, the tooltip closes through the configured touch dismissal or an
        // explicit dismiss call.
        if(!showGotItButton)
            btnClose.setVisibility(View.GONE);

        tooltip.show();
        return tooltip;
    }
}
