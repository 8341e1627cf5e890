/*
 * Describes either one named card or a group of card names under a header, depending on which
 * constructor is used.
 */
package com.cyvalix.mobile.modelClasses;

import java.util.List;

public class CardModel {
    String headerCardName;
    boolean isGroupCard = false;
    String cardName;
    List<String> cardNames;

    public CardModel(String cardName) {
        this.cardName = cardName;
    }

    public String getCardName() {
        return cardName;
    }

    public List<String> getCardNames() {
        return cardNames;
    }

    public String getHeaderCardName() {
        return headerCardName;
    }

    public boolean isGroupCard() {
        return isGroupCard;
    }

    /**
     * Group form: cardName is null and isGroupCard is true. The single-card constructor instead
     * leaves cardNames and headerCardName null.
     */
    public CardModel(String headerCardName, List<String> cardNames) {
        this.cardName = null;
        this.cardNames = cardNames;
        this.headerCardName = headerCardName;
        this.isGroupCard = true;
    }
}
