/*
 * Called after TooltipHelper's got-it button dismisses its tooltip.
 */
package com.solnotix.utils.interfaces;

public interface TooltipDismissInterface {
    public void onTooltipDismiss();
}
