package ru.pelverel.adrenalin.activity;

/**
 * The TV screen opened by the default player_tv (libvlc).
 */
public class TVVLCActivity extends TVActivity {
}
