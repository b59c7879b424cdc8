/*
 * Animation with a begin time, checks for running or finished at a given time, and a kind code.
 */
package jp.co.sydatra.ebook.animation;

public interface Animation2 {
    public void setBeginTime(long beginTime);

    public long getBeginTime();

    public boolean isActive(long now);

    public boolean isFinished(long now);

    public int getKind();
}
