/*
 * Holds one process-wide collapse flag that starts true and is shared by every caller.
 */
package game.reward.connectingdots.showmoretextview

object SaveState {
    var isCollapse: Boolean = true
}
