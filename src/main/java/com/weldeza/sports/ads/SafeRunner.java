/*
 * Runs a task and stops its errors from escaping in non-debuggable builds.
 */
package com.weldeza.sports.ads;

public final class SafeRunner
{
    /**
     * 运行 runnable 并捕获其抛出的错误
     *
     * @param runnable             要运行的任务
     * @param exceptionLogFormat   catch NoClassDefFoundError时的log文案
     * @param methodNotFoundTip    catch NoSuchMethodError时抛出的异常信息
     */
    public static void runSafely(Runnable runnable, String exceptionLogFormat, String methodNotFoundTip)
    {
        // A missing class is only logged. A missing method or any other throwable is rethrown as a
        // RuntimeException when GoldenEyeLogger.isDebuggable() is true, and swallowed otherwise.
        try
        {
            runnable.run();
        }
        catch (NoClassDefFoundError e)
        {
            Logger.error(exceptionLogFormat);
        }
        catch (NoSuchMethodError e)
        {
            if (GoldenEyeLogger.isDebuggable())
            {
                throw new RuntimeException(methodNotFoundTip, e);
            }
        }
        catch (Throwable e)
        {
            if (GoldenEyeLogger.isDebuggable())
            {
                throw new RuntimeException(e);
            }
        }
    }
}
