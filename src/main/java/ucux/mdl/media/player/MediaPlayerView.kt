package ucux.mdl.media.player

/**
 * A player view: the playback setup of [MediaPlayer] together with the transport controls of
 * [MediaController.MediaPlayerControl]. QNMediaPlayerView implements it on the PLDroid view and
 * MediaPlayerViewImpl forwards it to such a view.
 */
interface MediaPlayerView : MediaPlayer, MediaController.MediaPlayerControl
