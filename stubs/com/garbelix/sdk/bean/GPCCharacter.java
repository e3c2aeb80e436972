// Stand-in for the GPC SDK's character bean: the SDK is not available here; the game's current character.
package com.garbelix.sdk.bean;

public class GPCCharacter {
    private String charId;

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public void setCharName(String charName) {
    }

    public String getCharId() {
        return charId;
    }
}
