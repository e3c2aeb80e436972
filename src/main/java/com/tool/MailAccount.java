package com.tool;

import com.syvitia.android.conquerors2.CQ2;

/**
 * Holds the game for the mail account lookup; CQ2 hands it over in onCreate.
 */
public class MailAccount {
    private static CQ2 GameInstance = null;

    public static void init(CQ2 game)
    {
        GameInstance = game;
    }
}
