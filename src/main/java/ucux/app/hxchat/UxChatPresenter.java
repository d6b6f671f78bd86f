/*
 * Support logic for a chat screen, built around a Hyphenate chat client and a local plugin-scene
 * store. It resolves a scene ID and that scene's JSON props, then uses the props to choose which
 * header containers are visible and whether a built-in entry is placed at the top of the plugin
 * popup menu. It also keeps @-mentions in the input box drawn as coloured name bitmaps, and it
 * withdraws messages: it sends a command message, then rewrites the stored message's "ucux"
 * attribute into a withdrawal notice. Two pieces of state live on the instance: the mention names
 * gathered so far, and a bitmap text size fixed at construction.
 */
package ucux.app.hxchat;

import andme.lang.Encoders;
import andme.lang.StringsKm;

import quateria.core.util.AMApk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.adapters.ChatPopWindowAdapter;
import ucux.app.utils.MessageTranslateUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.content.AlertBuilder;
import ucux.arch.content.AppResourcesKt;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.session.pm.Forward;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.biz.PluginBiz;
import ucux.frame.view.RTPopWinUtil;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.uxchat.hxchat.EMManager;
import ucux.mgr.cache.AppDataCache;

public class UxChatPresenter {


   /**
    * Holds every mention name that sendMember has inserted, joined with no separator added.
    * Nothing in this class resets it, and setAtImageSpan re-applies spans for all of it on each
    * mention.
    */
   private String nameStr;
   /**
    * Holds the item text from the most recent mention that sendMember actually inserted into the
    * input.
    */
   private String lastNameStr;
   /**
    * Pixel size for the text in mention bitmaps. It stays 20 unless the Activity constructor
    * scales it to the screen.
    */
   private int TEXT_SIZE =20;
    public UxChatPresenter(){}


    /**
     * A null Activity keeps the default size of 20, because scaling needs the window's display
     * metrics.
     */
    public UxChatPresenter(Activity context){
        if (context!=null)
        {
            TEXT_SIZE = getTextSizeByDisplayMetrics(context);
        }
    }



    /**
     * Precedence is the session's own scene ID, then the caller's ID, then a default from
     * ChatType. For example, a null session, an empty paramsScenceID and ChatType 3 give "MP". Any
     * type other than 2 or 3, including 1 and 0, gives "PM".
     */
    public String getSceneID(PMSessionResult session, byte ChatType, String paramsScenceID){
        String sceneID = session!= null ? session.getScenceID():null;
        if (StringsKm.isNullOrEmptyJava(sceneID)) {
            if (StringsKm.isNullOrEmptyJava(paramsScenceID)) {
                if (ChatType == 2)
                {
                    sceneID = "PM_Group";
                }
                else if (ChatType==3){
                    sceneID = "MP";
                }
                else
                {
                    sceneID = "PM";
                }


            } else {
                sceneID = paramsScenceID;
            }
        }
        return sceneID;

    }

    /**
     * A null input gives a new empty list rather than null. Otherwise the caller's own list is
     * sorted in place and that same instance is returned.
     */
    public List<ExtPlugin> sortListBySNo(List<ExtPlugin> MenuList){
        if (MenuList ==null)
        {
            return new ArrayList<>();
        }
        // Sorts in place by SNO, highest first. The values are compared as numbers.
        Collections.sort(MenuList, new Comparator<ExtPlugin>() {
            @Override
            public int compare(ExtPlugin o1, ExtPlugin o2) {
                // The arguments are swapped (o2 before o1), which is what makes the order
                // descending.
                return Integer.compare(o2.getSNO(), o1.getSNO());
            }

        });

        return MenuList;
    }


    /**
     * Returns true whenever no Props can be loaded, that is, when the scene is missing, its props
     * are empty or they fail to parse.
     */
    public boolean getCreateGrpPM(String paramsScenceID){
        boolean blCreate =true;
        Props props = getPropsByscenseID(paramsScenceID);
        if (props!=null)
        {
            blCreate = props.isPM_CreateGrpPM();
        }
        return blCreate;
    }

    /**
     * Uses the same fallback as getCreateGrpPM: a missing or unparsable scene means the card is
     * shown.
     */
    public boolean getPM_ShowVCard(String paramsScenceID){
        boolean blShow =true;
        Props props = getPropsByscenseID(paramsScenceID);
        if (props!=null)
        {
            blShow = props.isPM_ShowVCard();
        }
        return blShow;
    }

    /**
     * Sets the three header containers for a plugin-free chat. Types 1 and 3 show only the remove
     * container, and type 2 shows only the to-group container. Any other type leaves all three as
     * they were.
     */
    private void dealWithNormal( Activity context,byte ChatType){
        if(ChatType == 1)
        {
            context.findViewById(R.id.container_more).setVisibility(View.GONE);
            context.findViewById(R.id.container_to_group).setVisibility(View.GONE);
            context.findViewById(R.id.container_remove).setVisibility(View.VISIBLE);

        }
        else if (ChatType ==2)
        {
            context.findViewById(R.id.container_more).setVisibility(View.GONE);
            context.findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
            context.findViewById(R.id.container_remove).setVisibility(View.GONE);
        }
        else if (ChatType==3){
            context.findViewById(R.id.container_more).setVisibility(View.GONE);
            context.findViewById(R.id.container_to_group).setVisibility(View.GONE);
            context.findViewById(R.id.container_remove).setVisibility(View.VISIBLE);
        }
    }


    private void dealWithShowMore( Activity context){
        context.findViewById(R.id.container_more).setVisibility(View.VISIBLE);
        context.findViewById(R.id.container_to_group).setVisibility(View.GONE);
        context.findViewById(R.id.container_remove).setVisibility(View.GONE);
    }

    private void dealWithGoneAll( Activity context){
        context.findViewById(R.id.container_more).setVisibility(View.GONE);
        context.findViewById(R.id.container_to_group).setVisibility(View.GONE);
        context.findViewById(R.id.container_remove).setVisibility(View.GONE);
    }

    /**
     * With no Props, a Props built with three true flags is used instead, so the main menu counts
     * as shown. Only the non-empty branch changes the list. A null MenuList is returned as null.
     */
    public List<ExtPlugin> dealWithPopWindow( Activity context,byte ChatType, List<ExtPlugin> MenuList,  String paramsScenceID ){
        Props props = getPropsByscenseID(paramsScenceID);
        if (props==null){
            props  = new Props(true,true,true);
        }
        // An empty or null list hides everything only when the scene turns the main menu off. For
        // example, an empty list with the main menu on falls through to dealWithNormal instead.
        if (( MenuList ==null || MenuList.size()==0) && !props.isPM_ShowMainMenu() ) {
            dealWithGoneAll(context);
        }
        else if (MenuList ==null || MenuList.size()==0) {
            dealWithNormal( context,ChatType);
        }
        else
        {
            dealWithShowMore(context);
            // The built-in entry is inserted at index 0 of the caller's list, so each call on the
            // same list adds one more entry. Its nonzero resId is what onMoreClick uses to tell it
            // apart from plugin entries.
            if (props.isPM_ShowMainMenu()) {
                if (ChatType == 1) {
                    ExtPlugin extPlugin = new ExtPlugin();
                    extPlugin.setResId(R.drawable.personal_default_pm);
                    extPlugin.setName("聊天信息");
                    MenuList.add(0, extPlugin);
                } else if (ChatType == 2) {
                    ExtPlugin extPlugin = new ExtPlugin();
                    extPlugin.setResId(R.drawable.contact_set);
                    extPlugin.setName("群聊信息");
                    MenuList.add(0, extPlugin);
                } else if (ChatType == 3) {
                    ExtPlugin extPlugin = new ExtPlugin();
                    extPlugin.setResId(R.drawable.personal_default_pm);
                    extPlugin.setName("订阅号");
                    MenuList.add(0, extPlugin);
                }
            }
        }
        return MenuList;
    }
    /**
     * ctx is cast to Activity both for the browser call and for finding the anchor views, so it
     * must be an Activity. The popup is 40% of the screen width; a 1080-pixel-wide screen gives
     * (int)(1080*0.4) = 432.
     */
    public void onMoreClick(final Context ctx,final List<ExtPlugin> MenuList,final byte currentChatType,final String targetUID,View ctrlSingle,View ctrlGroup,View ctrlPC) {



        final RTPopWinUtil popWinUtil = new RTPopWinUtil(ctx);
        popWinUtil.create(
                (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.4),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                11,
                (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.4),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final View clickSingle =ctrlSingle;
        final View clickGroup =ctrlGroup;
        final View clickMP =ctrlPC;
        popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The popup is hidden first, so it closes whichever branch runs below.
                    popWinUtil.hide();
                    // entries with a resource id are the built-in chat info items
                    if(MenuList.get(position).getResId()!=0)
                    {

                        // A chat type outside 1 to 3 clicks nothing but still returns, so a
                        // built-in entry never opens the browser.
                        switch (currentChatType) {

                            case 1:
                                clickSingle.performClick();
                                break;
                            case 2:
                                clickGroup.performClick();
                                break;
                            case 3:
                                clickMP.performClick();
                                break;
                        }

                        return;

                    }
                    // Versions are compared part by part as numbers (AMApk.compareVersion).
                    // When the app version is below the plugin's minimum, the user gets an alert
                    // instead of the browser.
                    if (AMApk.compareVersion(AMApk.getVersionName(UXApp.instance()), MenuList.get(position).getMinAppVer()) < 0) {
                        showDialog(ctx);
                    } else {

                        // Placeholders are filled in only on this path, just before the action is
                        // opened in the in-app browser.
                        String strAction = replaceActionString(MenuList.get(position).getAction(), targetUID);
                        PBIntentUtl.runInnerBrowser((Activity)ctx, strAction, 30);
                    }
                }catch (Exception e) {
                    // Any failure in the click handler, including a null action, is printed and
                    // dropped, so a failed click leaves the popup closed.
                    e.printStackTrace();
                }

            }
        });

        ChatPopWindowAdapter chatPopWindowAdapter = new ChatPopWindowAdapter(ctx, MenuList);
        popWinUtil.getListView().setAdapter(chatPopWindowAdapter);


        popWinUtil.update();
        LinearLayout topbar = (LinearLayout) ((Activity)ctx).findViewById(R.id.top_bar);
        // The popup is anchored at the top right, 5 + 1.5 × the top-bar height below the anchor. A
        // bar 97 px high gives 5 + 291/2 = 150, with integer division.
        popWinUtil.show(((Activity)ctx).findViewById(R.id.relativeLayout1), -5, 5 + topbar.getHeight() * 3/2, Gravity.TOP | Gravity.RIGHT);


    }

    /**
     * Presence is tested on the input string, and String.replace changes every occurrence. For
     * example, with UID 42, "p?u={uid}&t={targetUID}" and target "7" become "p?u=42&t=7". An empty
     * or null targetUid leaves {targetUID} in the text, and a null strAction throws.
     */
    public String replaceActionString(String strAction,String targetUid)
    {
        String strResult =strAction;
        if (strAction.contains("{uid}")) {
            strResult = strResult.replace("{uid}", String.valueOf(AppDataCache.instance().getUID()));
        }
        if (strAction.contains("{targetUID}")) {
            if (!StringsKm.isNullOrEmptyJava(targetUid)) {
                strResult = strResult.replace("{targetUID}", targetUid);
            }

        }
        return  strResult;
    }

    public Drawable[] getChatDrawable(Context mContext){
        // The array holds exactly 14 frames, and index 0 through 13 maps to frames 01 through 14
        // in order.
        Drawable[] micImages = new Drawable[] {
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_01),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_02),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_03),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_04),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_05),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_06),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_07),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_08),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_09),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_10),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_11),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_12),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_13),
                ContextCompat.getDrawable(mContext, R.drawable.record_animate_14)
        };
        return micImages;
    }

    public ArrayList<String> getAtMemberList(EditText InputMainEditText, Map<String, String> memberAl){
        ArrayList<String> userlist = new ArrayList<String>();
        ArrayList<String> chatContentList = new ArrayList<String>();
        String inputContent = String.valueOf(InputMainEditText.getText().toString().trim());
        // Splitting on single spaces leaves empty tokens between double spaces. Those tokens
        // contain no non-empty name, so they add nothing.
        String[] chatContentArr = (inputContent.split(" "));
        for (String chatContent : chatContentArr) {
            chatContentList.add(chatContent);
        }
        for(int i=0;i<chatContentList.size();i++){
            String userName = "";
            for (Map.Entry<String, String> entry : memberAl.entrySet()) {
                String name = entry.getValue();
                if(name != null){
                    if(chatContentList.get(i).contains(name)){
                        userName = entry.getKey();
                    }
                }
            }
            if(!TextUtils.isEmpty(userName)){
                userlist.add(userName);
            }
        }
        return userlist;
    }
    
    /**
     * 发送群成员模块
     *
     * @param atKey
     * @param itemstrs
     */
    public void sendMember(Context mContext,String atKey, String itemstrs, Map<String, String> memberAl, EditText InputMainEditText) {
        // UIDs and names are paired by position, so a UID with no name at the same index is not
        // stored.
        String[] uids = atKey.split(" ");
        String[] names = itemstrs.split(" ");
        if (uids.length > 0) {
            for (int i = 0; i < uids.length; i++) {
                if (names.length > i) {
                    memberAl.put(uids[i], names[i]);
                }
            }
        }
        boolean isHas = false;
        String[] chatContentArr = (InputMainEditText.getText().toString().trim().split(" "));
        List<String> chatContentList = new ArrayList<>();
        Collections.addAll(chatContentList, chatContentArr);
        for (int i = 0; i < chatContentList.size(); i++) {
            // The whole item text is compared with each token, so a name already typed as its own
            // word counts as present.
            if (chatContentList.get(i).equals(itemstrs.trim())) {
                isHas = true;
                break;
            }
        }
        if (isHas) {
            // An existing mention only removes the one character before the cursor, which is
            // usually the just-typed @. Cursor positions below 1 remove nothing.
            int selection = InputMainEditText.getSelectionStart();
            if(selection >= 1){
                InputMainEditText.getText().replace(selection-1,selection,"");
            }
            return;
        }
        if (nameStr == null) {
            nameStr = itemstrs;
        } else {
            nameStr = nameStr + itemstrs;
        }
        lastNameStr = itemstrs;
        int selection = InputMainEditText.getSelectionStart();
        // The name is inserted at the cursor, and then the character just before it is removed.
        // For example, "hi @" with the cursor at 4 and item "Ann " becomes "hi @Ann ", then "hi
        // Ann ".
        InputMainEditText.getText().insert(selection, lastNameStr);
        if(selection >= 1){
            InputMainEditText.getText().replace(selection-1,selection,"");
        }

        // The whole accumulated nameStr is passed because setAtImageSpan rebuilds the text, so
        // earlier mention spans have to be applied again.
        setAtImageSpan(mContext,InputMainEditText,nameStr);
    }

    /**
     * One trailing @, ASCII or full-width, is dropped before the spans are built. setTextKeepState
     * then replaces the editor text and keeps its cursor state.
     */
    private void setAtImageSpan(final Context mContext, final EditText InputMainEditText, String nameStr) {
        String content = String.valueOf(InputMainEditText.getText());
        if (content.endsWith("@") || content.endsWith("＠")) {
            content = content.substring(0, content.length() - 1);
        }

        // 对EditText的显示内容进行处理
        SpannableString spanString = new SpannableString(content);
        if(nameStr != null){
            String strs[] = nameStr.split(" ");
            if (strs.length > 0) {
                for (String name : strs) {


                // Blank pieces from the space split are skipped, which also keeps getNameBitmap
                // from being asked for a zero-width bitmap.
                if (name != null && name.trim().length() > 0) {
                        final Bitmap bp = getNameBitmap(mContext,name);
                        if (content.contains(name)) {
                            if ((content.indexOf(name) + name.length()) <=content.length()) {
                                // ALIGN_BASELINE places the bottom of the name bitmap on the text
                                // baseline.
                                android.text.style.DynamicDrawableSpan imageSpan = new android.text.style.DynamicDrawableSpan(android.text.style.DynamicDrawableSpan.ALIGN_BASELINE) {
                                    @Override
                                    public Drawable getDrawable() {
                                        // 给DynamicDrawableSpan设置Drawable
                                        BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bp);
                                        // The bounds match the bitmap's pixel size, so the span
                                        // takes exactly the width and height of the rendered name.
                                        bd.setBounds(0, 0, bp.getWidth(), bp.getHeight());
                                        return bd;
                                    }
                                };


                                // 用名字图片替换该名字在文本中的第一次出现
                                spanString.setSpan(imageSpan, content.indexOf(name), content.indexOf(name) + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        }
        InputMainEditText.setTextKeepState(spanString);
    }

    /**
     * The bitmap is as wide as the text's advance and as tall as its ink bounds, and it is filled
     * with the app's primary colour. Text is drawn in the Paint's default colour at TEXT_SIZE.
     */
    private Bitmap getNameBitmap(Context mContext,String mAtNick) {
        String str = "" + mAtNick;
        // 对画笔进行基本的设置
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(TEXT_SIZE);
        // 边界矩形
        Rect bounds = new Rect();
        mPaint.getTextBounds(str, 0, str.length(), bounds);
        Bitmap bitmap = Bitmap.createBitmap((int) mPaint.measureText(str),
                bounds.height(), Bitmap.Config.ARGB_8888);
        // 进行画图
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(AppResourcesKt.getColorPrimary());
        // The baseline is set to height minus bounds.bottom so descenders reach the bitmap's
        // bottom edge. For example, bounds from -15 to 4 give a height of 19 and a baseline of 15.
        canvas.drawText(str, bounds.left, bounds.height() - bounds.bottom, mPaint);
        return bitmap;
    }

    /**
     * Keys are parsed as longs one at a time, so a non-numeric key met before the match makes the
     * method return false through the catch.
     */
    public boolean isExistInMemberList(Map<String, String> memberAl,long uid){
        try {
            for (Map.Entry<String, String> entry : memberAl.entrySet()) {
                if(Long.parseLong(entry.getKey().toString())==uid){
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void showDialog(  Context  context) {
        AlertBuilder.showUnrecognizedActionAlert(context);
    }

    /**
     * Content that cannot be parsed is kept as a TextContent whose desc holds the raw string, so
     * the text is not lost.
     */
    public BaseContent onPluginContentBack(String strResult) {
        BaseContent content =null;
        try {
            content = BaseContent.toRealContent(strResult);
        } catch (Exception e) {
            content = new TextContent();
            content.setDesc(strResult);
        }
        return content;
    }

    public Props getPropsByscenseID( String scenseID ){
        // Returns null for a missing scene, empty props or JSON that fails to parse. Every caller
        // here turns null into its all-true defaults.
        PlugScense scense = PluginBiz.getPluginScenseDb(scenseID);
        if (scense!=null&&!StringsKm.isNullOrEmptyJava(scense.getProps())) {
            try {
                return FastJsonKt.toObject(scense.getProps(), Props.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // scales the base text size of 20 relative to a 480x800 screen
    private int getTextSizeByDisplayMetrics(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, on a 720×1280 screen, min(1.5, 1.6) = 1.5, which gives a size of 30.
        return Math.round(20 * Math.min(metrics.widthPixels / 480f, metrics.heightPixels / 800f));
    }

    /**
     * 发送撤回指定的msg
     *
     * @param currentChatType
     * @param mUsername
     * @param orimessageid
     */
    public void revoke(int currentChatType, String mUsername, String orimessageid) {
        EMMessage emmsg = EMMessage.createSendMessage(EMMessage.Type.CMD); // create a cmd message
        // Here type 1 marks the command as a group chat; any other value keeps the message's
        // default chat type.
        if (currentChatType == 1) {
            emmsg.setChatType(EMMessage.ChatType.GroupChat);
        }

        String action = "REVOKE_FLAG";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        emmsg.addBody(cmdBody);
        emmsg.setTo(mUsername);
        // The receiving side finds the message to withdraw through the "msgId" attribute, sent
        // with the REVOKE_FLAG action.
        emmsg.setAttribute("msgId", orimessageid);
        //获取透传消息的发送状态
        emmsg.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        EMManager.getChatManager().sendMessage(emmsg);
    }

    /**
     * 获取emconvation的实例
     * @param message
     * @return
     */
    public EMConversation getEMConversationByEMMessage(EMMessage message){



        // Group and chat-room conversations are keyed by the recipient, and all other chats by the
        // sender.
        String orimessageid=message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom ? message.getTo() : message.getFrom();
        return    EMManager.getChatManager().getConversation(orimessageid);


    }

    /**
     * 获取撤回时候的desc
     * @param msg
     * @param context
     * @return
     */
    public String getRevokeDesc(EMMessage msg,Context context)
    {
        // The default notice is kept if EMPM construction or conversion throws, or if direct() is
        // true but no Forward comes back.
        String desc="该消息已撤回";
        try{
            EMPM ipm = new EMPM(    context, msg);
            // When direct() is true, the notice names the sender from the message's Forward.
            // Otherwise it says that you withdrew a message.
            if( ipm.direct())
            {
                Forward  forward = MessageTranslateUtil.TranformForward(ipm);
                if (forward!=null) {
                    desc = forward.getName() + "撤回了一条消息";
                }
            }else
            {
                desc = "你撤回了一条消息";
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return desc;
    }

    /**
     * 获取消息原有的Forward，失败时返回空的Forward
     * @param msg
     * @param context
     * @return
     */
    public Forward  getOldForwardByEMMessage(EMMessage msg,Context context){
        // Never returns null: on any failure it falls back to an empty Forward, so
        // getWithRevokeContent can read its fields without checks.
        try{
            EMPM ipm = new EMPM(    context, msg);
            Forward  forward = MessageTranslateUtil.TranformForward(ipm);
            if (forward!=null)
            { return forward;}
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return  new Forward();
    }

    /**
     * 封装 撤回信息
     * @param desc
     * @param oldForward
     * @return
     */
    public String getWithRevokeContent(String desc, Forward  oldForward)
    {
        // The notice is serialized to JSON and nested as the Forward's cont string. The outer
        // Forward JSON is then URL-encoded.
        BaseContent content =new BaseContent();
        content.setType(103);
        content.setDesc(desc);
        // A fresh Forward copies only the session, room, head, name and UID from the old one, so
        // every other field of the old Forward is left out.
        Forward forward=new Forward();
        forward.setPMSID(oldForward.getPMSID());
        forward.setChatRoomID(oldForward.getChatRoomID());
        forward.setHead(oldForward.getHead());
        forward.setName(oldForward.getName());
        forward.setUID(oldForward.getUID());
        forward.setCont(FastJsonKt.toJson(content));
        return  Encoders.urlEncode(FastJsonKt.toJson(forward));
    }

    /**
     * 处理撤回状态
     */
    public  void   dealWithRevoke(Context context, EMMessage msg)
    {        try {
        // The notice and the old Forward are built first because the combined string replaces the
        // message's "ucux" attribute.
        String desc=getRevokeDesc(msg,context );
        Forward describeMap =getOldForwardByEMMessage(msg,context);
       String attr= getWithRevokeContent(desc, describeMap);
            msg.setAttribute("ucux",attr );
            // The stored message is updated before the notify, so the chat view can show the
            // withdrawal notice when it refreshes.
            EMManager.getChatManager().updateMessage(msg);
             new HxChatClass().notifyView("NOTIFY_CHAT_VIEW", true);
    } catch (Exception e) {
        // Any failure is printed and dropped, which may leave the message unchanged with no
        // refresh.
        e.printStackTrace();
    }

  }


    /**
     * 对消息的撤回时间做处理
     * @param msglastTime 消息的事件时间
     * @return
     */
    public boolean dealWithRevokeTime(final Context context, Long msglastTime){
        // Returns true when the message is more than 120000 ms (2 minutes) old, and it also shows
        // the dialog. At exactly 120000 ms the message can still be withdrawn. A null time throws
        // on unboxing.
        if ((System.currentTimeMillis() - msglastTime) > 120000L)
        {
            final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
            pDialog.setTitleText("温馨提示");
            pDialog.setContentText("发送时间超过2分钟的消息，不能被撤回");
            pDialog.setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            pDialog.dismiss();
                        }
                    });
            // The dialog can also be closed with back or by touching outside it, as well as with
            // the confirm button.
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(true);
            pDialog.show();
            return true;
        } else {
            return false;
        }
    }
}
