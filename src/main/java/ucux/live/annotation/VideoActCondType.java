/*
 * Codes for how a video action condition is met: reaching a position, watch duration, or an
 * action. MAX is 3, one past them.
 */
package ucux.live.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoActCondType {
	/**
	 * 到达视频某一时刻
	 */
	final int VIDEO_ACT_TYPE_POSITION=0;
	/**
	 * 观看时长
	 */
	final int VIDEO_ACT_TYPE_DURATION=1;
	/**
	 * 输入指定行为达成
	 */
	final int VIDEO_ACT_TYPE_ACTION=2;
	/**
	 * 默认的行为达成类型的最大值标识
	 */
	final int VIDEO_ACT_TYPE_MAX=3;
}
