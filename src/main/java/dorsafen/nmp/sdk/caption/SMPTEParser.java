/*
 * Parses the XML held in mXML into an ordered list of SMPTECueData cues, each holding region
 * attributes and a list of SMPTETextBlock text runs. The constructor runs the whole parse once.
 * parseXML pulls events: update_parsing_state picks a block state from the enclosing tt, styling,
 * region or body element, and update_parsing_data routes each event to that block's handler. Style
 * and region definitions are looked up by id while the body is read, so they must appear before
 * the body. The current cue, current text block, span count and whitespace mode are shared fields
 * carried from one event to the next.
 */
package dorsafen.nmp.sdk.caption;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SMPTEParser extends NMPTimedText{
    
    private final static String TAG = "SMPTEParser";

    /**
     * Which block the current event belongs to; events arriving in IDLE, which the closing tt,
     * region, styling or body tag restores, are ignored.
     */
    private enum ParsingStateEnum {
        IDLE,
        PARSE_DOCUMENT_START_BLOCK,
        PARSE_REGION_BLOCK,
        PARSE_STYLING_BLOCK,
        PARSE_BODY
    }

    /**
     * Set by the most recent p or span carrying a space attribute; DEFAULT collapses whitespace
     * runs, while PRESERVE turns LF into a newline and TAB into spaces.
     */
    private enum WhiteSpaceEnum {
        PRESERVE,
        DEFAULT
    }

    /**
     * Switches to IMAGE at the first image element of any cue and stays there for the rest of the
     * parse, so later body text goes to the cue's image attribute instead of text blocks.
     */
    private enum SubtitleTypeEnum {
        TEXT,
        IMAGE
    }

    /**
     * Attributes of one region element, keyed by local attribute name because the parser is
     * namespace aware; found by its id attribute when a body element names the region.
     */
    private class RegionDefinition {
        private HashMap<String,String> regionAttributes = new HashMap<String,String>();
        
        public RegionDefinition() {
        }

        public void setAttribute(String attribute, String value){
            regionAttributes.put(attribute, value);
        }

        /**
         * Returns the live map, so changes made through it change the definition.
         */
        public HashMap<String,String> getAttributeList(){
            return regionAttributes;
        }

        public String getAttribute(String attribute){
            return regionAttributes.containsKey(attribute) ? regionAttributes.get(attribute) : null;
        }
    }
    
    /**
     * Attributes of one style element; a definition can also take the non-id attributes of earlier
     * styles named in its own style attribute.
     */
    private class StylingDefinition {
        private HashMap<String,String> stylingAttributes = new HashMap<String,String>();
        
        public StylingDefinition(){
        }

        public void setAttribute(String attribute, String value){
            stylingAttributes.put(attribute,value);
        }

        public HashMap<String,String> getAttributeList(){
            return stylingAttributes;
        }

        public String getAttribute(String attribute){
            return stylingAttributes.containsKey(attribute) ? stylingAttributes.get(attribute) : null;
        }
    }
    
    /**
     * Cue being filled; replaced whenever a body, div, p or span names a known region, and kept
     * for following elements that name none.
     */
    private SMPTECueData mCueData = null;
    private StylingDefinition mStyling = null;
    private RegionDefinition mRegion = null;
    /**
     * Block that receives text, br markers and span attributes; null until the first p of a cue
     * and again after a cue takes its blocks.
     */
    private SMPTETextBlock mSMPTETextBlock;
    
    private int mTextType = 0;
    /**
     * Spans seen in the current paragraph; the first span shares the p's block and each later span
     * opens its own.
     */
    private int spanCount = 0;
    /**
     * Empty means the tt element had no cellResolution; otherwise the value is copied into every
     * region created afterwards.
     */
    private String cellResolution = "";
    private ParsingStateEnum parsingState = ParsingStateEnum.IDLE;
    private WhiteSpaceEnum whiteSpaceMode = WhiteSpaceEnum.DEFAULT;
    private SubtitleTypeEnum subtitleType = SubtitleTypeEnum.TEXT;

    private ArrayList<SMPTECueData> mCueDataList = new ArrayList<SMPTECueData>();
    /**
     * Blocks built since the last handover, given to the cue when the element that created it
     * closes.
     */
    private ArrayList<SMPTETextBlock> mSMPTETextBlockList = new ArrayList<SMPTETextBlock>();
    private ArrayList<StylingDefinition> mStylingDefinitionList = new ArrayList<StylingDefinition>();
    private ArrayList<RegionDefinition> mRegionDefinitionList = new ArrayList<RegionDefinition>();

    /**
     * Parsing happens here, so the object is complete once the constructor returns; the text type
     * is passed to every cue created.
     */
    public SMPTEParser(NMPTimedText text) {
        super(text);
        this.mTextType = text.getType();
        parseXML();
    }

    // get the parsed cue data
    // =======================
    public SMPTECueData[] getCueDataArray(){
        // Array of the cues in the order their opening elements appeared; empty if no body element
        // referenced a defined region.
        return mCueDataList.toArray(new SMPTECueData[mCueDataList.size()]);
    }

    // return the duration
    // ===================
    public long getDuration(){
        // Begin 1000 and end 4000 give 3000; an end before the begin gives 0 rather than a
        // negative value.
        return (mEndTime >= mBeginTime)?(mEndTime-mBeginTime):0;
    }

    // Parse functions
    // ===============
    private void parse_region_block(XmlPullParser xpp){
        // A new region starts only when the element's first attribute is id; otherwise the
        // attributes merge into the most recent region, if any.
        for(int c = 0; c < xpp.getAttributeCount(); c++){
            String name = xpp.getAttributeName(c);
            String value = xpp.getAttributeValue(c);
            if(c == 0 && "id".equals(name)) {
                mRegion = new RegionDefinition();
                // The tt cellResolution is stored before the element's own attributes, so a
                // region's own cellResolution overrides it.
                if(cellResolution.length()>0){
                    mRegion.setAttribute("cellResolution",cellResolution);
                }
                mRegionDefinitionList.add(mRegion);
            }
            if(mRegion != null){
                mRegion.setAttribute(name,value);
            }
        }
    }

    private void parse_styling_block(XmlPullParser xpp){
        // Reset per element, so an element without a leading id does not add to the previous
        // style.
        mStyling = null;
        for(int c = 0; c < xpp.getAttributeCount(); c++){
            String name = xpp.getAttributeName(c);
            String value = xpp.getAttributeValue(c);
            if(c == 0 && "id".equals(name)) {
                mStyling = new StylingDefinition();
                mStyling.setAttribute("id",value);
                mStylingDefinitionList.add(mStyling);
            }
            else if(mStyling != null && "style".equals(name)){
                for(StylingDefinition cur : mStylingDefinitionList){
                    if(value.equals(cur.getAttribute("id"))){
                        for(Map.Entry mentry : cur.getAttributeList().entrySet()){
                            if(!"id".equals(mentry.getKey().toString()))
                                mStyling.setAttribute(mentry.getKey().toString(),mentry.getValue().toString());
                        }
                    }
                }
            }
            else if(mStyling != null && !"style".equals(name)){
                mStyling.setAttribute(name,value);
            }
        }
    }
    
    private void parse_document_start_block(XmlPullParser xpp){
        // get the root element node
        if("tt".equals(xpp.getName())) {
             for (int c = 0; c < xpp.getAttributeCount(); c++) {
                 String name = xpp.getAttributeName(c);
                 String value = xpp.getAttributeValue(c);
                 if("cellResolution".equals(name)){
                     cellResolution = value;
                 }
             }
        }
    }
    
    /**
     * For a p or span with a style attribute, copies the referenced style's non-id attributes: a
     * span's go to the current block, a p's (or a span's with no block) go to the cue's region
     * attributes.
     */
    private void extract_styling_attributes(XmlPullParser xpp){
        if("p".equals(xpp.getName()) || "span".equals(xpp.getName())){
            for(int c = 0; c < xpp.getAttributeCount(); c++){
                String name = xpp.getAttributeName(c);
                String value = xpp.getAttributeValue(c);
                if("style".equals(name)){
                    for(StylingDefinition cur : mStylingDefinitionList){
                        if(value.equals(cur.getAttribute("id"))){
                            for(Map.Entry mentry : cur.getAttributeList().entrySet()){
                                if(!"id".equals(mentry.getKey().toString())){
                                   if(mSMPTETextBlock!=null && "span".equals(xpp.getName())){
                                       mSMPTETextBlock.setAttribute(mentry.getKey().toString(),mentry.getValue().toString());
                                   }
                                   else if(mCueData != null){
                                       mCueData.setRegionAttribute(mentry.getKey().toString(),mentry.getValue().toString());
                                   }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Expects a current text block when br or set appears; br adds a literal <br> marker, set
     * carries flash timing and colours, p and span take style references, inline attributes and
     * xml:space.
     */
    private void parse_inline_attributes_text(XmlPullParser xpp){
        boolean flashText = false;
        if("br".equals(xpp.getName())){
            mSMPTETextBlock.appendText("<br>");
        }
        if("set".equals(xpp.getName())){
            for(int c = 0; c < xpp.getAttributeCount(); c++){
                String name = xpp.getAttributeName(c);
                // The first pass decides whether the set element has begin or dur; without either,
                // none of its attributes are applied.
                if("begin".equals(name) || "dur".equals(name)){
                    flashText = true;
                }
            }
            for(int c = 0; c < xpp.getAttributeCount(); c++){
                String name = xpp.getAttributeName(c);
                String value = xpp.getAttributeValue(c);
                if(flashText){
                    // Timing is stored only while the cue's value has length zero, so the first
                    // timed set in a cue wins.
                    if("begin".equals(name) && mCueData.getRegionAttribute("smpteFlashRegionBegin").length()==0){
                       mCueData.setRegionAttribute("smpteFlashRegionBegin",value);
                    }
                    if("dur".equals(name) && mCueData.getRegionAttribute("smpteFlashRegionDuration").length()==0){
                       mCueData.setRegionAttribute("smpteFlashRegionDuration",value);
                    }
                    if("color".equals(name)){
                        mSMPTETextBlock.setAttribute("smpteFlashTextColor",value);
                    }
                    if("backgroundColor".equals(name)){
                        mSMPTETextBlock.setAttribute("smpteFlashTextBackgroundColor",value);
                    }
                }
            }
        }
        if("p".equals(xpp.getName()) || "span".equals(xpp.getName())){
            // Style references are applied before the element's own attributes, so inline values
            // override styled ones.
            extract_styling_attributes(xpp);
            for(int c = 0; c < xpp.getAttributeCount(); c++){
               String name = xpp.getAttributeName(c);
               String value = xpp.getAttributeValue(c);
               // Only attributes the cue reports as valid reach the block; the rest are dropped.
               if(mCueData.isAttributeValid(name)){
                   mSMPTETextBlock.setAttribute(name, value);
               }
               // xml:space arrives under its local name space; the mode persists past the element
               // until another space attribute is read.
               if("space".equalsIgnoreCase(name)){
                   if("retain".equalsIgnoreCase(value)||"preserve".equalsIgnoreCase(value)){
                       whiteSpaceMode = WhiteSpaceEnum.PRESERVE;
                   }
                   else {
                       whiteSpaceMode = WhiteSpaceEnum.DEFAULT;
                   }
               }
            }
        }
    }
    
    private void parse_inline_attributes_image(XmlPullParser xpp){
        // Marks the rest of the parse as image subtitles and copies imagetype and encoding,
        // matched ignoring case, onto the cue.
        subtitleType = SubtitleTypeEnum.IMAGE;
        for(int c = 0; c < xpp.getAttributeCount(); c++){
           String name = xpp.getAttributeName(c);
           String value = xpp.getAttributeValue(c);
           if("imagetype".equalsIgnoreCase(name)){
               mCueData.setRegionAttribute(name,value);
           }
           if("encoding".equalsIgnoreCase(name)){
               mCueData.setRegionAttribute(name,value);
           }
        }
    }
    
    private void parse_body_start_tag(XmlPullParser xpp){
        // A region attribute naming a defined region starts a new cue; p and span then open text
        // blocks before inline attributes are read.
        if("body".equals(xpp.getName()) || "div".equals(xpp.getName()) || "p".equals(xpp.getName()) || "span".equals(xpp.getName())){
            //check for region association and look up for region object 
            for(int c = 0; c < xpp.getAttributeCount(); c++){
                String name = xpp.getAttributeName(c);
                String value = xpp.getAttributeValue(c);
                if("region".equals(name)){
                    for(RegionDefinition cur : mRegionDefinitionList){
                        // Stops at the first region with a matching id; an id matching no region
                        // leaves the previous cue current.
                        if(value.equals(cur.getAttribute("id"))){
                            mCueData = new SMPTECueData(mTextType);
                            // The creating element's name lets its closing tag hand the blocks
                            // over.
                            mCueData.setCueDataCreatedBy(xpp.getName());
                            mCueData.setRegionAttributes(cur.getAttributeList());
                            mCueDataList.add(mCueData);
                            break;
                        }
                    }
                }
            }
        }
        if(("p".equals(xpp.getName()) || "span".equals(xpp.getName())) && mCueData != null){
            if("p".equals(xpp.getName())){
                spanCount = 0;
            }
            if("span".equals(xpp.getName())){
                spanCount++;
            }
            // A later paragraph in the same cue ends the previous block with a <br> marker; the
            // first paragraph after a handover finds the list empty and adds none.
            if("p".equals(xpp.getName()) && mSMPTETextBlockList.size() >= 1){
                mSMPTETextBlock.appendText("<br>");
            }
            // && binds tighter than ||, so every p opens a block but a span only from the second
            // on: in <p><span>a</span><span>b</span></p> the p opens block 1, span a (count 1)
            // reuses it, span b (count 2) opens block 2.
            if("p".equals(xpp.getName()) || "span".equals(xpp.getName()) && spanCount>1){
                mSMPTETextBlock = new SMPTETextBlock(mCueData.getRegionAttributes());
                mSMPTETextBlockList.add(mSMPTETextBlock);
            }
        }
        if(mCueData != null){
            if("image".equals(xpp.getName())){
                parse_inline_attributes_image(xpp);
            }
            else{
                parse_inline_attributes_text(xpp);
            }
        }
    }

    private void parse_body_end_tag(XmlPullParser xpp){
        // Closing tags do nothing until a cue and a block exist.
        if(mCueData != null && mSMPTETextBlock != null){
            if("LF".equalsIgnoreCase(xpp.getName())){
                // LF and TAB become one space in default mode; in preserve mode a newline or eight
                // spaces.
                if(whiteSpaceMode == WhiteSpaceEnum.DEFAULT){
                    mSMPTETextBlock.appendText(" ");
                }
                else{
                    mSMPTETextBlock.appendText("\n");
                }
            }
            if("TAB".equalsIgnoreCase(xpp.getName())){
                if(whiteSpaceMode == WhiteSpaceEnum.DEFAULT){
                    mSMPTETextBlock.appendText(" ");
                }
                else{
                    mSMPTETextBlock.appendText("        ");
                }
            }
            if(("p".equalsIgnoreCase(xpp.getName()) || "span".equalsIgnoreCase(xpp.getName())) && whiteSpaceMode == WhiteSpaceEnum.DEFAULT){
                // Collapses each whitespace run to one space, so "a \n  b" becomes "a b"; <br>
                // markers contain no whitespace and survive.
                String textTemp = mSMPTETextBlock.getText().replaceAll("\\s+", " ");
                mSMPTETextBlock.setText(textTemp);
            }
            // Matched by name only: for a cue created by a div, the first closing div tag, nested
            // or not, hands over the pending blocks; with no blocks nothing happens.
            if(("body".equals(xpp.getName()) || "div".equals(xpp.getName()) || "p".equals(xpp.getName()) || "span".equals(xpp.getName())) && mCueData.getCueDataCreatedBy().equals(xpp.getName()) && mSMPTETextBlockList.size()>0){
                mCueData.addTextBlocks(mSMPTETextBlockList);
                // Emptying the list and dropping the block lets the next cue start fresh, so its
                // first p adds no <br>.
                mSMPTETextBlockList.clear();
                mSMPTETextBlock = null;
                spanCount = 0;
            }
        }
    }
    
    private void parse_body_text_tag(XmlPullParser xpp){
        if(mCueData != null){
            if(subtitleType == SubtitleTypeEnum.TEXT){
                // text outside of any text block (e.g. whitespace between elements) is skipped
                if(mSMPTETextBlock != null){
                    mSMPTETextBlock.appendText(xpp.getText());
                }
            }
            else if(subtitleType == SubtitleTypeEnum.IMAGE){
                // In image mode the element's text content goes to the cue's image attribute
                // instead of block text.
                mCueData.setRegionAttribute("image",xpp.getText());
            }
        }
    }
    
    /**
     * Outside the body only start tags are used, and in IDLE every event is dropped.
     */
    private void update_parsing_data(XmlPullParser xpp, int eventType){
        switch(parsingState){
            case PARSE_DOCUMENT_START_BLOCK:
                if(eventType==XmlPullParser.START_TAG){
                    parse_document_start_block(xpp);
                }
            break;
        
            case PARSE_REGION_BLOCK:
                if(eventType==XmlPullParser.START_TAG){
                    parse_region_block(xpp);
                }   
            break;
        
            case PARSE_STYLING_BLOCK:
                if(eventType==XmlPullParser.START_TAG){
                    parse_styling_block(xpp);
                }
            break;
                    
            case PARSE_BODY: 
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        parse_body_start_tag(xpp);
                    break;

                    case XmlPullParser.END_TAG:
                        parse_body_end_tag(xpp);
                    break;

                    case XmlPullParser.TEXT:
                        parse_body_text_tag(xpp);
                    break;
                }
            break;
        }
    }
    
    /**
     * Start tags match names exactly, while end tags match ignoring case.
     */
    private void update_parsing_state(XmlPullParser xpp, int eventType){
        switch(eventType){
            case XmlPullParser.START_TAG:
                if("tt".equals(xpp.getName())){
                    parsingState = ParsingStateEnum.PARSE_DOCUMENT_START_BLOCK;  
                }
                if("region".equals(xpp.getName())) {
                    parsingState = ParsingStateEnum.PARSE_REGION_BLOCK;
                }
                if("styling".equals(xpp.getName())) {
                    mStyling = null;
                    parsingState = ParsingStateEnum.PARSE_STYLING_BLOCK;
                }
                if("body".equals(xpp.getName())) {
                    parsingState = ParsingStateEnum.PARSE_BODY;
                }
            break;

            case XmlPullParser.END_TAG:    
                if("tt".equalsIgnoreCase(xpp.getName()) || "region".equalsIgnoreCase(xpp.getName()) || "styling".equalsIgnoreCase(xpp.getName()) || "body".equalsIgnoreCase(xpp.getName())){
                    parsingState = ParsingStateEnum.IDLE;
                }
            break;
        }
    }
    
    /**
     * One pass over all events; a read or parse error is logged and ends the loop, keeping the
     * cues built so far.
     */
    private void parseXML(){
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xpp = parserFactory.newPullParser();
            xpp.setInput(new StringReader(mXML));
            subtitleType = SubtitleTypeEnum.TEXT;
            int eventType = xpp.getEventType();
            while(eventType!=XmlPullParser.END_DOCUMENT) {
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        // The state changes first, so the opening tt or body element is handled by
                        // its own block; this is how cellResolution and a region on body are read.
                        update_parsing_state(xpp, eventType);
                        update_parsing_data(xpp, eventType);
                        break;
                    
                    case XmlPullParser.END_TAG:
                        // On end tags the data comes first, so the closing body tag still reaches
                        // the body parser and hands over the blocks of a cue that body created;
                        // the state is reset after.
                        update_parsing_data(xpp, eventType);
                        update_parsing_state(xpp, eventType);
                        break;
                        
                    case XmlPullParser.TEXT:
                        update_parsing_data(xpp, eventType);
                        break;
                }
                eventType = xpp.next();
            }
        }
        catch(IOException e) {
            NMPLog.e(TAG, "Error parsing XML: " + e);
        }
        catch(XmlPullParserException e){
            NMPLog.e(TAG, e.getMessage());
        }
        // The source XML is released whether parsing succeeded or not.
        mXML = null;
    }

}
