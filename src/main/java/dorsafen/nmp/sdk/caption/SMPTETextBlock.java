/*
 * Holds one run of subtitle text, with br markers appended by the parser, and its own attribute
 * map.
 */
package dorsafen.nmp.sdk.caption;

import java.util.HashMap;

public class SMPTETextBlock{
    
    private String text = "";
    private HashMap<String,String> textBlockAttributes = new HashMap<String,String>();
    
    public SMPTETextBlock(HashMap<String,String> attributes){
        // putAll copies the given entries, so later setAttribute calls change only this block.
        textBlockAttributes.putAll(attributes);
    }
    
    public void setText(String text){
        this.text = text;
    }
    
    public void appendText(String text){
        this.text = this.text + text;
    }
    
    public String getText(){
        return text;
    }

    public void setAttribute(String attribute, String value){
        textBlockAttributes.put(attribute, value);
    }
    
    public String getAttribute(String attribute){
        return textBlockAttributes.containsKey(attribute) ? textBlockAttributes.get(attribute) : null;
    }

    public HashMap<String,String> getAttributes(){
        return textBlockAttributes;
    }
}
