/*
 * Holds a title, subtitle, start-time string and link, with package-level setters and getters.
 * toString returns the title, which is what an ArrayAdapter shows for each item.
 */
package com.evvivan.muslimfest;

public class ProgItem 
{
	private String title=null;
    private String subtitle=null;
    /**
     * Kept as a plain string rather than parsed, so whatever format the caller passes is stored as
     * is.
     */
    private String dateTimeStart=null;
    private String link=null;
    ProgItem(String title,String subtitle,String dateTimeStart,String link){
        this.title=title;
        this.subtitle=subtitle;
        this.dateTimeStart=dateTimeStart;
        this.link=link;
    }
    
    void setTitle(String value)
    {
        title=value;
    }

    void setSubtitle(String value)
    {
        subtitle=value;
    }

    void setLink(String value)
    {
        link=value;
    }
    void setDateTimeStart(String value)
    {
        dateTimeStart=value;
    }
    String getTitle()
    {
        return title;
    }

    String getLink()
    {
        return link;
    }

    String getDateTimeStart()
    {
        return dateTimeStart;
    }
    @Override
    public String toString()
    {
        return title;
    }
}
