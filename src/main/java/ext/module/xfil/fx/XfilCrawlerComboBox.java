package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.module.xfil.model.XfilCrawler;

import java.util.List;

/**
 * Combo box over crawlers, with an optional "not specified" entry at the top.
 */
class XfilCrawlerComboBox extends FxComboBox<XfilCrawler> {

	boolean notSpecified;

    public XfilCrawlerComboBox(List<XfilCrawler> enetityList, boolean notSpecified) throws Exception {
    	
    	for (int i = 0; i < enetityList.size(); i++) {
    		
    		XfilCrawler enetity = enetityList.get(i);
    		this.getItems().add(enetity);
    	}

        this.notSpecified = notSpecified;
        // prepend a "not specified" entry and select it
    	if (notSpecified) {
	    	// Id -1 matches getEntityId's no-selection result, so choosing this entry means "no
	    	// crawler".
	    	XfilCrawler enetity = new XfilCrawler();
	    	enetity.id = -1;
	    	enetity.name = BcWords.getInstance().notSpecified;
	        this.getItems().add(0, enetity);
	        
            this.getSelectionModel().select(enetity);
            
    	}
    	
    }

    @Override
    public String toString(XfilCrawler enetity) {
    	
        if (enetity != null) {
	    	StringBuilder sb = new StringBuilder();
			// Ids of 0 or below, such as the placeholder's, show the name only. Example: id 7
			// named "A" shows as "ID=7: A".
			if (enetity.id > 0) {
				sb.append("ID=" + enetity.id + ": ");
			}
        	if (BcStringUtil.isEmpty(enetity.name) == false) {
				sb.append(enetity.name);
        	}
			return sb.toString();
        } 
        return null;
    }
    
    public long getEntityId() {
		XfilCrawler enetity = this.getSelectionModel().getSelectedItem();
		if (enetity != null) {
			return enetity.id;
		}
    	return -1;
    }

    public void setEntityId(long enetityId) {
    	
        // The loop has no break, so if ids repeat the last match stays selected.
        for (XfilCrawler enetity : this.getItems()) {
        	if (enetity.id == enetityId) {
	            this.getSelectionModel().select((XfilCrawler)enetity);
        	}
        }
    }
	
}
