/*
 * SAX handler that turns two XML feed shapes into a single list of BlogItem: posts inside post
 * elements and entries inside item elements. startElement starts a new BlogItem and resets the
 * text buffer; characters accumulates text; endElement copies the buffer into the current item's
 * field named by the closing tag. A closing post or item appends the item to blogItems and clears
 * bItem. The caller reads getBlogItems after the parse ends.
 */
package com.ralvoza.travelguide.helpers;

import android.annotation.SuppressLint;
import android.text.Html;

import com.ralvoza.travelguide.constants.AppConstant;
import com.ralvoza.travelguide.entities.BlogItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXXMLHandler extends DefaultHandler {

	/**
	 * Filled only by endElement; getBlogItems returns this same list, not a copy.
	 */
	private List<BlogItem> blogItems = new ArrayList<BlogItem>();
	private BlogItem bItem;
	private Boolean isBlogContent=false;
	private Boolean isFbPhoto=false;
	private StringBuilder buf;
	
	public List<BlogItem> getBlogItems() {
		return this.blogItems;
	}
	
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes)
			throws SAXException {
		// Inside blog_content the buffer is not reset, so text from nested elements there stays in
		// one string until blog_content closes.
		if(!isBlogContent)
		buf = new StringBuilder();
		
		if(qName.equalsIgnoreCase("post"))
		{
			//create a new instance of blog
			bItem = new BlogItem();
		}
		else if (qName.equalsIgnoreCase("blog_content"))
		{
			isBlogContent=true;
		}
		else if(qName.equalsIgnoreCase("item"))
		{
			//create a new instance of facebook blog
			bItem = new BlogItem();
		}
		else if(qName.equalsIgnoreCase("channel"))
		{
			//create a new instance of facebook blog
			bItem = new BlogItem();
		}
		else if(qName.equalsIgnoreCase("description"))
		{
			isFbPhoto=true;
		}
	}
	
	@Override
	public void characters(char[] ch,int start,int length) throws SAXException {
		// buf is appended to, so it holds all text since the last reset, even when the parser
		// splits it into chunks.
		if (buf != null){
			for (int i=start; i<start+length; i++)
				buf.append(ch[i]);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void endElement(String url,String localName,String qName)
			throws SAXException {
		
		//add it to the list
		if(qName.equalsIgnoreCase("post"))
		{
			bItem.Type="blog";
			blogItems.add(bItem);
			// bItem stays null until the next post, item or channel start, so a field tag arriving
			// in between would throw NullPointerException.
			bItem=null;
		}
		else if (qName.equalsIgnoreCase("blog_heading"))
		{
			bItem.Title=buf.toString();
		}
		else if (qName.equalsIgnoreCase("blog_link"))
		{
			bItem.Link=buf.toString();
		}
		else if (qName.equalsIgnoreCase("blog_city"))
		{
			bItem.CityName=buf.toString();
		}
		else if (qName.equalsIgnoreCase("blog_image"))
		{
			bItem.image_url=buf.toString();
		}
		else if (qName.equalsIgnoreCase("blog_pub_date"))
		{
			bItem.BlogDate=AppConstant.parseBlogDate(buf.toString());
		}
		else if (qName.equalsIgnoreCase("blog_content"))
		{
			// The accumulated text, including nested element text, passes through removeGarbage,
			// so content with no marker ends up as an empty Summary.
			bItem.Summary=removeGarbage(buf.toString());
			isBlogContent=false;
		}
		else if(qName.equalsIgnoreCase("item"))
		{
			bItem.Type="facebook";
			bItem.CityName="";
			blogItems.add(bItem);
			bItem=null;
		}
		else if (qName.equalsIgnoreCase("title"))
		{
			bItem.Title=buf.toString();
		}
		else if (qName.equalsIgnoreCase("link"))
		{
			bItem.Link=buf.toString();
		}
		else if (qName.equalsIgnoreCase("description"))
		{
			// The image URL is taken from the raw markup before Html.fromHtml reduces the same
			// text to plain text for Summary.
			bItem.image_url=getImageUrl(buf.toString());
			bItem.Summary=Html.fromHtml(buf.toString()).toString();
		}
		else if (qName.equalsIgnoreCase("pubDate"))
		{
			bItem.BlogDate=AppConstant.parseFacebookDate(buf.toString());
		}
		else if (qName.equalsIgnoreCase("author"))
		{
			// The author replaces the title only when the title is null, a single space or empty.
			if(bItem.Title == null || bItem.Title.equalsIgnoreCase(" ") || bItem.Title.equalsIgnoreCase(""))
			bItem.Title=buf.toString();
		}
	}
	
	
	/**
	 * Takes the first img tag's src value. Example: for <b><img src="pic_s.jpg"></b>, imgTag is
	 * <img src="pic_s.jpg">, src= sits at 5, so the cut starts at 10, giving pic_s.jpg">; no
	 * single quote is found, the double quote is at 9, and pic_s.jpg becomes pic_n.jpg. Text
	 * without "<img " returns "".
	 */
	public String getImageUrl(String description)
	{
		String imageUrl="";
		if(description.contains("<img ")){
			String img= description.substring(description.indexOf("<img "));
			String imgTag=img.substring(0,img.indexOf(">")+1);
			// The index is taken from img but applied to imgTag; both start with "<img ", so the
			// offset matches.
			img=imgTag.substring(img.indexOf("src=")+5);
			
			int quoteIndex=img.indexOf("'");
			if(quoteIndex==-1)
				quoteIndex=img.indexOf("\"");
			
			// A src value with neither quote leaves quoteIndex at -1, and substring throws
			// StringIndexOutOfBoundsException.
			img=img.substring(0,quoteIndex);
			
			// replace changes every occurrence of s.jpg in the URL, not only the suffix.
			imageUrl=img.replace("s.jpg", "n.jpg");
		}
		return imageUrl;
	}
	/**
	 * Keeps the text after a 10-character span beginning at the first "[/cap" and drops the final
	 * character. Example: "[/caption]Hello!" gives a marker at 0 and substring(10, 15), which is
	 * "Hello". Without the marker the result is "".
	 */
	public String removeGarbage(String description)
	{
		String content="";
		int markerIndex=description.indexOf("[/cap");
		if(markerIndex!=-1)
			content=description.substring(markerIndex+10, description.length()-1);
		
		return  content;
	}
}
