/*
 * Callback set for search bar taps; every method has an empty default, so an implementer overrides
 * only the events it needs.
 */
package com.obtenor.tmui.common.view;

public interface SearchBarClickListener {

    default void onCancelClick() {

    }
    
    default void onLocationClick() {
        
    }

    default void onSearchLayoutClick() {
        
    }

    default void onDeleteCLick() {

    }

    default void onMarqueeClick(Object item, int position) {

    }

}
