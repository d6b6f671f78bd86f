/*
 * Wraps the default EventBus of org.simple.eventbus. Components register and unregister through
 * it, and the nested classes hold the tag strings and the static methods that post each event.
 * Every post goes through one private helper, so a subscriber is reached only when its tag matches
 * and its parameter type fits the posted object. Several events carry the boxed int 0 as their
 * payload, so subscribers of those tags take an Integer.
 */
package ucux.frame.manager;

import org.simple.eventbus.EventBus;

import ucux.entity.base.VersionInfo;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.sd.Info;

/**
 * The app's event-bus tags and the posts that go with them; each tag names the subscribers'
 * tag and the posted object their parameter type.
 */
public class EventCenter {

    /**
     * Pair each call with unregisterEventBus for the same object.
     */
    public static void registerEventBus(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterEventBus(Object subscriber) {
        // Any exception thrown while unregistering is printed and dropped, so the caller never
        // sees it.
        try {
            EventBus.getDefault().unregister(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void post(Object event, String tag) {
        EventBus.getDefault().post(event, tag);
    }

    public static class InfoEvent {
        /**
         * EVENT_DELETE_INFO and EVENT_INFO_DELETE are separate tags. The first carries an
         * InfoDelBean and the second a whole Info, matching the two postInfoDeleteEvent overloads.
         */
        public static final String EVENT_DELETE_INFO = "EVENT_DELETE_INFO";
        public static final String EVENT_INFO_DELETE = "EVENT_INFO_DELETE";
        public static final String INFO_CHANGE = "INFO_CHANGE";
        public static final String EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED = "EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED";

        /** An info removed from the list of group GID. */
        public static class InfoDelBean {
            public long GID;
            public long infoId;
        }

        public static void postInfoDeleteEvent(InfoDelBean bean) {
            post(bean, EVENT_DELETE_INFO);
        }

        public static void postInfoDeleteEvent(Info info) {
            post(info, EVENT_INFO_DELETE);
        }

        public static void postInfoChangeEvent(Info info) {
            post(info, INFO_CHANGE);
        }

        public static void postGTopicSubAppUnreadChangedEvent(Long gid) {
            // gid is posted as a Long, so subscribers of this tag take a Long parameter.
            post(gid, EVENT_GTOPIC_SUBAPP_UNREAD_CHANGED);
        }
    }

    public static class MPorPM {
        public static final String FINISH_VIEW = "FINISH_VIEW";
        public static final String UPDATE_MPCHAT = "UPDATE_MPCHAT";

        /** Closes the open chat screen; msg says why. */
        public static void deleteMPChat(String msg) {
            post(msg, FINISH_VIEW);
        }

        public static void postUpdateMPChat(String mpAccountJson) {
            // The account is posted as its JSON text, a String, not as a parsed object.
            post(mpAccountJson, UPDATE_MPCHAT);
        }
    }

    public static class Session {
        public static final String AGREE_GROUP_INVITE = "AGREE_GROUP_INVITE";
        public static final String UPDATE_CONTACT = "UPDATE_CONTACT";

        public static void agreeGroupInviteEvent(Member member) {
            post(member, AGREE_GROUP_INVITE);
        }

        /** Joining a group by its card changes the contacts. */
        public static void joinGroupByCardEvent(Member member) {
            // The event is the Integer 0 under UPDATE_CONTACT, so a subscriber of that tag takes
            // an Integer.
            post(0, UPDATE_CONTACT);
        }
    }

    public static class OtherEvent {
        public static final String TOAST_INFO_MSG = "TOAST_INFO_MSG";
        public static final String EVENT_GO_UPDATE_ACTIVITY = "EVENT_GO_UPDATE_ACTIVITY";
        public static final String EVENT_UPDATE_VERSION_SUGGEST = "EVENT_UPDATE_VERSION_SUGGEST";
        public static final String EVENT_UPDATE_VERSION_FORCED = "EVENT_UPDATE_VERSION_FORCED";
        public static final String EVENT_RELOGIN = "EVENT_RELOGIN";
        public static final String EVENT_RELOGIN_AND_CLEAR_ALL_DATA = "EVENT_RELOGIN_AND_CLEAR_ALL_DATA";
        public static final String EVENT_REFRESH_TABS = "EVENT_REFRESH_TABS";
        public static final String EVENT_REFRESH_WEB_PAGE = "EVENT_REFRESH_WEB_PAGE";
        public static final String EVENT_UPDATE_ADS = "EVENT_UPDATE_ADS";
        public static final String EVENT_UPDATE_USER_SUB_APP = "EVENT_UPDATE_USER_APP"; // the tag home's app grid (SubAppFragment) hears
        public static final String EVENT_UPDATE_FOUND_SUB_APP = "EVENT_UPDATE_FOUND_SUB_APP";
        public static final String EVENT_UPDATE_GROUP_SUB_APP = "EVENT_UPDATE_GROUP_SUB_APP";

        /** How the data is cleared before logging in again. */
        public static class ClearAllDataParams {
            /**
             * The no-argument postClearAllDataAndRelogin uses these defaults: show loading, keep
             * the password and log in again automatically. Change a field before posting to alter
             * that behaviour.
             */
            public boolean showLoading = true;
            public boolean clearPwd = false;
            public boolean autoLogin = true;
        }

        public static void postTostInfoMsgEvent(String msg) {
            post(msg, TOAST_INFO_MSG);
        }

        public static void postGoUpdateActivity() {
            post(0, EVENT_GO_UPDATE_ACTIVITY);
        }

        /**
         * Suggested and forced updates carry the same VersionInfo type, and only the tag tells
         * them apart.
         */
        public static void postSuggestVersion(VersionInfo info) {
            post(info, EVENT_UPDATE_VERSION_SUGGEST);
        }

        public static void postForceVersion(VersionInfo info) {
            post(info, EVENT_UPDATE_VERSION_FORCED);
        }

        public static void postRelogin() {
            post(0, EVENT_RELOGIN);
        }

        public static void postClearAllDataAndRelogin() {
            postClearAllDataAndRelogin(new ClearAllDataParams());
        }

        public static void postClearAllDataAndRelogin(ClearAllDataParams params) {
            // The params object itself is the event, so a subscriber reads the three flags from
            // it.
            post(params, EVENT_RELOGIN_AND_CLEAR_ALL_DATA);
        }

        public static void refreshTabs() {
            post(0, EVENT_REFRESH_TABS);
        }

        public static void refreshWebPage() {
            post(0, EVENT_REFRESH_WEB_PAGE);
        }

        public static void postUpdateAdEvent(int adType) {
            // adType is boxed to an Integer, the same type as the events that post 0, but it
            // reaches only subscribers of EVENT_UPDATE_ADS.
            post(adType, EVENT_UPDATE_ADS);
        }

        public static void updateUserSubAppEvent() {
            post(0, EVENT_UPDATE_USER_SUB_APP);
        }

        public static void updateFoundSubAppEvent() {
            post(0, EVENT_UPDATE_FOUND_SUB_APP);
        }

        public static void updateGroupSubAppEvent(Long gid) {
            // Like postGTopicSubAppUnreadChangedEvent, this posts a Long gid, but under its own
            // tag, so only subscribers of EVENT_UPDATE_GROUP_SUB_APP receive it.
            post(gid, EVENT_UPDATE_GROUP_SUB_APP);
        }
    }
}
