package ucux.app.sns.fblog.room.join

/**
 * A view that can show every way of joining a circle: public, by code, by the admin's leave,
 * and "never".
 */
interface RoomJoinView : RoomCodeJoinView, RoomAdmPermitJoinView, RoomNeverJoinView
