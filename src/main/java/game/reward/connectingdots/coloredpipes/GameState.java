package game.reward.connectingdots.coloredpipes;

/** State of the game screen. */
public enum GameState {
    /**
     * The only value, so anything comparing against it always sees the screen as playing.
     */
    STATE_PLAYING
}
