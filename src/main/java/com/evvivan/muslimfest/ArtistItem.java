/*
 * Holds a title, picture string and link, with package-level setters and getters. toString returns
 * the title, so a list that renders these objects via toString shows just the title.
 */
package com.evvivan.muslimfest;

public class ArtistItem 
{

	private String title=null;
    private String pic=null;
    private String link=null;
    ArtistItem(String title,String pic,String link){
        this.title=title;
        this.pic=pic;
        this.link=link;
    }
    
    void setTitle(String value)
    {
        title=value;
    }

    void setLink(String value)
    {
        link=value;
    }
    void setPic(String value)
    {
    	pic=value;
    }
    
    String getTitle()
    {
        return title;
    }

    String getLink()
    {
        return link;
    }

    String getPic()
    {
    	return pic;
    }
    
    @Override
    public String toString()
    {
        return title;
    }
    
}
