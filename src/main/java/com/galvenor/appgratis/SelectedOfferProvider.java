/*
 * Lets rows ask, for each offer, whether it is the one the user selected.
 */
package com.galvenor.appgratis;

import com.galvenor.appgratis.model.Offer;

/**
 * Knows which offer of the list is selected.
 */
public interface SelectedOfferProvider {
    boolean isSelected(Offer offer);
}
