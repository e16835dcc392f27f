/*
 * Keeps a note's recurring schedule as an expression string, with the same conversion as Reminder
 * for a deprecated epoch-millisecond field from older data. getExpression caches the converted
 * expression. getNextOccurrence gives the next date after the current time.
 */
package com.calrofen.stickynotes.data.model;

import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;


public class Schedule implements Cloneable {

    @SerializedName("d")
    @Deprecated
    private long dateTime;
    @SerializedName("e")
    private String expression;

    @Override
    public Schedule clone() throws CloneNotSupportedException{
        return (Schedule)super.clone();
    }

    public String getExpression() {
        // A null or empty expression with a positive dateTime becomes a ONCE expression built from
        // that instant in the default zone and is then stored, so the conversion runs at most once
        // per object. Otherwise the stored value is returned as it is.
        if(expression == null || expression.isEmpty()){
            if(dateTime>0){
                // Converts the legacy timestamp into a one-time expression
                ZonedDateTime zonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateTime), ZoneId.systemDefault());
                expression = new scheduler.Schedule.Companion.Builder(scheduler.Schedule.Period.ONCE).withStartDate(zonedDateTime).withRepeatEvery(1L).build().toString();
            }
        }

        return expression;
    }

    public ZonedDateTime getNextOccurrence(){
        scheduler.Schedule schedule = new scheduler.Schedule(expression);
        // Uses ZonedDateTime.now(), so two calls can return different dates once an occurrence has
        // passed.
        return schedule.nextDate(ZonedDateTime.now());
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
