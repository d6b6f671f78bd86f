package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The explanations of a check point, on the picture of its page. It travels between screens as its JSON.
 */
public class ExplainDetail implements Parcelable {

    public HomeworkPage picinfos;
    public List<Explain> explainlist;

    public ExplainDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<ExplainDetail> CREATOR = new Creator<ExplainDetail>() {
        @Override
        public ExplainDetail createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), ExplainDetail.class);
        }

        @Override
        public ExplainDetail[] newArray(int size) {
            return new ExplainDetail[size];
        }
    };
}
