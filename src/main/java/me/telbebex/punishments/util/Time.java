/*
 * A mutable wrapper around a millisecond count, usually epoch time. add, remove and the setters
 * change this instance and return it for chaining, while now and timeUntil make new instances.
 */
package me.telbebex.punishments.util;

import java.time.temporal.TemporalUnit;

public final class Time {

    private long currentTime;

    public Time(final long time) {
        this.currentTime = time;
    }

    public static Time now() {
        return new Time(System.currentTimeMillis());
    }

    /**
     * Changes this instance rather than returning a new one, so a shared Time shifts for every
     * holder.
     */
    public Time add(final Time time) {
        return setTime(currentTime + time.getCurrentTime());
    }

    public Time add(final long time) {
        return setTime(currentTime + time);
    }

    public Time add(final TemporalUnit type, final int amount) {
        // The unit's length in milliseconds times amount. HOURS with amount 2 adds 7200000.
        currentTime += (type.getDuration().toMillis() * amount);
        return this;
    }

    public Time remove(final long time) {
        currentTime -= time;
        return this;
    }

    public Time remove(final Time time) {
        currentTime -= time.getCurrentTime();
        return this;
    }

    public Time remove(final TemporalUnit type, final int amount) {
        // The unit's length in milliseconds times amount. HOURS with amount 2 subtracts 7200000.
        currentTime -= (type.getDuration().toMillis() * amount);
        return this;
    }

    public Time setTime(final long time) {
        currentTime = time;
        return this;
    }

    /**
     * Absolute difference as a new Time: 5000 against 2000, in either order, gives 3000.
     */
    public Time timeUntil(Time time) {
        if (time.getCurrentTime() > currentTime) {
            return new Time(time.getCurrentTime() - currentTime);
        }

        return new Time(currentTime - time.getCurrentTime());
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    /**
     * Copies only the number, so later changes to the argument don't affect this one.
     */
    public Time setCurrentTime(Time currentTime) {
        this.currentTime = currentTime.getCurrentTime();
        return this;
    }

}
