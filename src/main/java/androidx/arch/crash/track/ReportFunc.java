package androidx.arch.crash.track;

import android.content.Context;
import android.os.Bundle;

/**
 * 崩溃报告的上报方式
 */
public final class ReportFunc {

    /**
     * 由{@link LogReportService}用无参构造方法创建
     */
    public interface IReporter {
        /**
         * @param crashData 崩溃的堆栈信息
         * @return 报告正文，放入{@link CrashTracker#CONTENT}
         */
        String generateBody(Context context, String crashData);

        /**
         * @param data 崩溃信息、注册的报告数据与报告正文
         */
        void report(Context context, Bundle data);
    }
}
