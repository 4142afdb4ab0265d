/*
 * Holds the style attributes and text blocks for one caption cue. The constructor builds a default
 * table, adjusts it by subtitle type, and copies it into the region table that callers read and
 * change. The default table's key set is the list of accepted attribute names, and each setter
 * ignores or reports keys outside it. The getters return the live maps and list, not copies.
 */
package dorsafen.nmp.sdk.caption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SMPTECueData 
{
	
	/**
	 * Its key set is fixed once the constructor ends and acts as the list of valid names for
	 * setRegionAttributes and isAttributeValid.
	 */
	private HashMap<String, String> mDefaultAttributes = new HashMap<String, String>();
    private HashMap<String, String> regionAttributes = new HashMap<String, String>();;
    private String createdBy = "";
    
    private ArrayList<SMPTETextBlock> mSMPTETextBlockList = new ArrayList<SMPTETextBlock>();
    
    public SMPTECueData(int subtitleType)
    {
    	setDefaultAttributes();
    	
    	// Type 6 gets the 608 layout plus the 708 encoding; the 608 setup never touches
    	// "encoding", so the call order does not matter. Types 7 and 8 only raise the bottom safe
    	// area.
    	switch(subtitleType)
    	{
	    	case 6:
	    		setCC708Attributes();
	    		setCC608Attributes();
	    		break;
	    	case 5:
	    		setCC608Attributes();
	    		break;
	    	case 7:
	    	case 8:
	    		{
	    			// reserve a bottom safe area for the caption
	    			mDefaultAttributes.put("smpteCustBottomSafeArea", "10");		
	    			break;
	    		}
	    	default:
	    		break;
    	}
    	
    	// Copying after the type switch makes region values start from the type-adjusted defaults;
    	// later region changes never write back into mDefaultAttributes.
    	regionAttributes.putAll(mDefaultAttributes);
    }
    
    private void setDefaultAttributes()
    {
    	mDefaultAttributes.clear();
    	
    	mDefaultAttributes.put("id", "");
    	mDefaultAttributes.put("smpteCustVerticalAlign", "bottom");// top for 608
    	mDefaultAttributes.put("smpteCustTextSizeScalingFactor", "0.85");
    	mDefaultAttributes.put("smpteCustLineHeightScalingFactor", "1.0");
    	mDefaultAttributes.put("smpteCustLineHeightCalc", "cellResolution");// calculate line height by cellResolution, 608 uses lineHeight
    	mDefaultAttributes.put("smpteCustBottomSafeArea", "0");					// keep special area for caption
    	mDefaultAttributes.put("smpteCustExtentWidthDefault", "100");			// if extent width is not set, use this value; 608 uses 0
    	mDefaultAttributes.put("smpteCustExtentHeightDefault", "0");			// if extent height is not set, use this value
    	mDefaultAttributes.put("smpteCustOriginXDefault", "0");
    	mDefaultAttributes.put("smpteCustOriginYDefault", "80");
    	mDefaultAttributes.put("smpteCustApplyRegionBgColor", "false");			// enabled for 608
    	mDefaultAttributes.put("smpteCustAllowRegionWidthExpansion", "false");	// enabled for 608
    	
        mDefaultAttributes.put("smpteFlashRegionBegin", "");
        mDefaultAttributes.put("smpteFlashRegionDuration", "");
        mDefaultAttributes.put("smpteFlashTextColor", "");
        mDefaultAttributes.put("smpteFlashTextBackgroundColor", "");
        mDefaultAttributes.put("backgroundColor", "dorsafenDefault");
        mDefaultAttributes.put("encoding", "");						// "cc708" for 708
        mDefaultAttributes.put("cellResolution", "32 15"); 			// 608 uses 40*19
        mDefaultAttributes.put("color", "white");
        mDefaultAttributes.put("direction", "ltr"); 
        mDefaultAttributes.put("display", "auto");
        mDefaultAttributes.put("displayAlign", "before");
        mDefaultAttributes.put("extent", "auto");
        mDefaultAttributes.put("fontFamily", ""); 
        mDefaultAttributes.put("fontSize", "");
        mDefaultAttributes.put("fontStyle", "normal");
        mDefaultAttributes.put("fontWeight", "normal");
        mDefaultAttributes.put("image", "");
        mDefaultAttributes.put("imageType", "");
        mDefaultAttributes.put("lineHeight", "");
        mDefaultAttributes.put("opacity", "1.0");
        mDefaultAttributes.put("origin", "auto");
        mDefaultAttributes.put("overflow", "hidden");
        mDefaultAttributes.put("padding", "");
        mDefaultAttributes.put("showBackground", "always");
        mDefaultAttributes.put("textAlign", "center");// 608 uses 'left'
        mDefaultAttributes.put("textDecoration", "none");
        mDefaultAttributes.put("textOutline", "none");
        mDefaultAttributes.put("unicodeBidi", "normal");
        mDefaultAttributes.put("visibility", "visible");
        mDefaultAttributes.put("wrapOption", "");
        mDefaultAttributes.put("writingMode", "");
        mDefaultAttributes.put("zIndex", "0");
    }
    
    private void setCC708Attributes()
    {
	    mDefaultAttributes.put("encoding", "cc708");
    }

    /**
     * Overrides existing default keys only; for example cellResolution moves from "32 15" to "40
     * 19" and textAlign from center to left.
     */
    private void setCC608Attributes()
    {
    	mDefaultAttributes.put("smpteCustVerticalAlign", "top");
    	mDefaultAttributes.put("smpteCustLineHeightCalc", "lineHeight");
    	mDefaultAttributes.put("smpteCustExtentWidthDefault", "0");
    	mDefaultAttributes.put("smpteCustExtentHeightDefault", "0");
    	mDefaultAttributes.put("smpteCustApplyRegionBgColor", "true");
    	mDefaultAttributes.put("smpteCustAllowRegionWidthExpansion", "true");
    	mDefaultAttributes.put("smpteCustLineHeightScalingFactor", "0.75");
        mDefaultAttributes.put("smpteCustTextSizeScalingFactor", "0.90");
        
    	mDefaultAttributes.put("textAlign", "left");
        mDefaultAttributes.put("fontSize", "5.3%");
        mDefaultAttributes.put("lineHeight", "5.3%");
        mDefaultAttributes.put("cellResolution", "40 19");
        mDefaultAttributes.put("fontFamily", "monospace");
    }
    
    /**
     * Only existing keys are updated; an unknown name returns false and is not added, so the
     * region key set stays equal to the default key set.
     */
    public boolean setRegionAttribute(String key, String value)
    {
        boolean ret = false;
        
        if(regionAttributes.containsKey(key))
        {
        	regionAttributes.put(key, value);
        	ret = true;
        }
        return ret;
    }
    
    /**
     * Returns null for a name outside the known attribute set.
     */
    public String getRegionAttribute(String key)
    {
        String ret = null;
        if(regionAttributes.containsKey(key))
            ret = regionAttributes.get(key);
        return ret;
    }
    
    /**
     * Applies every known entry even when others fail. For example {"color":"red","foo":"x"} sets
     * color and still returns false because "foo" is unknown.
     */
    public boolean setRegionAttributes(HashMap<String, String> defaultAttributes)
    {
    	boolean ret = true;
    	for (Map.Entry<String, String> e : defaultAttributes.entrySet()) 
    	{
    		if(mDefaultAttributes.containsKey(e.getKey()))
    		{
    			regionAttributes.put(e.getKey(), e.getValue());
    		}
    		else
    		{
    			ret = false;
    		}
    	}
    	return ret;
    }
    
    /**
     * Live map, so changes made through it skip the key checks of the setters.
     */
    public HashMap<String, String> getRegionAttributes()
    {
    	return regionAttributes;
    }
    
    public boolean isAttributeValid(String key)
    {
    	return mDefaultAttributes.containsKey(key);
    }
    
    public HashMap<String, String> getDefaultAttributes()
    {
    	return mDefaultAttributes;
    }
    
    public String getDefaultRegionAttribute(String key)
    {
        String ret = null;
        if(mDefaultAttributes.containsKey(key))
            ret = mDefaultAttributes.get(key);
        return ret;
    }
    
	/**
	 * Appends in list order; repeated calls add to the blocks already held and nothing is removed.
	 */
	public void addTextBlocks(ArrayList<SMPTETextBlock> objTextBlocks)
	{
		for (SMPTETextBlock cur : objTextBlocks)
			mSMPTETextBlockList.add(cur);
	}
	
	public ArrayList<SMPTETextBlock> getTextBlocks()
	{
		return mSMPTETextBlockList;
	}

	public void setCueDataCreatedBy(String strText)
    {
    	createdBy = strText;
    }
    public String getCueDataCreatedBy()
    {
    	return createdBy;
    }
}
