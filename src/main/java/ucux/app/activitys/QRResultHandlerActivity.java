/*
 * Shows the decoded content of a scanned QR code and offers one action for it. onCreate reads a
 * QRResult from the launching intent under the key newIntent writes, binds the views, then sets
 * the text and button label by qrResult.qrType. A button click runs onBtnClick, which branches on
 * the same type. Both switches share qrResult, and for SMS initByQRresult rewrites its content and
 * subContent fields, so it must run before onBtnClick reads them.
 */
package ucux.app.activitys;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.entity.QRResult;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.exception.UxException;
import ucux.core.content.CoreIntent;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class QRResultHandlerActivity extends BaseActivityWithSkin
        implements View.OnClickListener{
    QRResult qrResult;

    Button handleBtn;

    TextView content;
    TextView subContent;

    /**
     * Stores the result under "extra_data", the key initExtras reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, QRResult result) {
        Intent intent = new Intent(context, QRResultHandlerActivity.class);
        intent.putExtra("extra_data", result);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initExtras sets qrResult and initViews binds content, subContent and
        // handleBtn before initByQRresult uses them. Any exception, including the UxException for
        // a missing extra, goes to AppUtil.screenLoadError.
        try {
            setContentView(R.layout.activity_zxing_result);
            applyThemeColorStatusBar();
            initExtras();
            initViews();
            initByQRresult();
        } catch (Exception e) {
            AppUtil.screenLoadError(this,e);
        }
    }
    @Override
    public void onSkinChanged(){
        applyThemeColorStatusBar();
    }
    private void initExtras() throws UxException{
        qrResult = (QRResult) getIntent().getSerializableExtra("extra_data");
        // Throwing here stops onCreate before initByQRresult would dereference a null qrResult.
        if(qrResult == null){
            throw new UxException("获取扫描结果失败");
        }
    }

    private void initViews(){
        View backBtn = findViewById(ucux.bl.R.id.navBack);
        backBtn.setOnClickListener(this);

        TextView navTitle= (TextView) findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("扫描结果");

        handleBtn = (Button) findViewById(R.id.btn_handle);
        handleBtn.setOnClickListener(this);

        content =  (TextView) findViewById(R.id.tv_main_text);
        subContent =  (TextView) findViewById(R.id.tv_sub_text);
    }

    @Override
    public void onClick(View v) {
        // Exceptions from the launched actions are shown through AppUtil.showTostMsg rather than
        // propagated out of the click handler.
        try{
            if(v.getId() == ucux.bl.R.id.navBack){
                finish();
            }else if(v.getId() == R.id.btn_handle){
                onBtnClick();
            }
        }catch (Exception e){
            AppUtil.showTostMsg(this,e);
        }
    }

    private void initByQRresult(){
        switch (qrResult.qrType){
            case URL:
                content.setText("网页地址:" +qrResult.content);
                handleBtn.setText("访问网页");
                break;
            case MAIL:
                content.setText("邮箱地址:"+qrResult.content);
                handleBtn.setText("发送邮件");
                break;
            case SMS:
                // The part before the first colon is the number and the second part, if any, is
                // the message body. For "10086:hello" the number is 10086 and the body is hello,
                // and anything after a second colon is dropped. content is then reduced to the
                // number alone so onBtnClick sends to it.
                String[] smsInfo = qrResult.content.split(":");
                content.setText("电话号码:"+ smsInfo[0]);
                if (smsInfo.length > 1){
                    qrResult.content = smsInfo[0];
                    qrResult.subContent = smsInfo[1];
                    subContent.setVisibility(View.VISIBLE);
                    subContent.setText("短信内容:"+ smsInfo[1]);
                }
                handleBtn.setText("发送短信");
                break;
            case TEL:
                content.setText("电话号码:"+qrResult.content);
                handleBtn.setText("拨打电话");
                break;
            case WIFI:
                // Parts are matched case-insensitively on the T:, S: and P: prefixes and copied
                // without the two-character prefix; other parts are skipped. For
                // "T:WPA;S:home;P:pw" the text gets three lines holding WPA, home and pw.
                String[] wifiStrings = qrResult.content.split(";");
                StringBuilder builder =  new StringBuilder();
                for(String wifi:wifiStrings){
                    if(wifi.toUpperCase().startsWith("T:")){//加密方式
                        builder.append("加密方式:").append(wifi.substring(2)).append("\n");
                    }else if(wifi.toUpperCase().startsWith("S:")){//名称
                        builder.append("账户名:").append(wifi.substring(2)).append("\n");
                    }else if(wifi.toUpperCase().startsWith("P:")){//密码
                        builder.append("密码:").append(wifi.substring(2)).append("\n");
                    }
                }
                content.setText(builder.toString());
                handleBtn.setText("复制信息");
                break;
            case GEO://地理位置
                content.setText(qrResult.content);
                handleBtn.setText("查看位置");
                break;
            default:
                content.setText(qrResult.content);
                handleBtn.setText("复制内容");
                break;

        }
    }

    private void onBtnClick(){
        switch (qrResult.qrType){
            case URL:
                PBIntentUtl.runInnerBrowser(this,qrResult.content);
                break;
            case MAIL:
                CoreIntent.startMail(this,new String[]{qrResult.content});
                break;
            case SMS:
                // subContent stays unset unless initByQRresult found a message body, so an empty
                // string is passed in that case.
                CoreIntent.startSms(this,qrResult.content,
                        TextUtils.isEmpty(qrResult.subContent)?"":qrResult.subContent );
                break;
            case TEL:
                CoreIntent.startDial(this,qrResult.content);
                break;
            case GEO://地理位置

                break;
            case WIFI:
                // Copies the labelled text shown on screen rather than the raw qrResult.content.
                // Unlike the default branch, no toast follows.
                AMDevice.copyToClipboard(this,content.getText().toString());
                break;
            default:
                AMDevice.copyToClipboard(this,content.getText().toString());
                AppUtil.showTostMsg(this,"已复制");
                break;
        }
    }
}
