/*
 * Reads the <advertisement> section of the boot configuration, downloads the first reachable
 * advertisement XML from its url list, and hands each item's web node to an advertisement task
 * that runs on another thread. checkBootConfig drives the order: load, stop if nothing was parsed,
 * then lock the parent monitor and parse. advertisementDom is state shared by the loader and the
 * parse levels. The task must be set through setAdvertisementTask beforehand, because parseDom_L3
 * uses it without a null check.
 */
package ext.module.advm.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.http.client.HtclContentLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 広告モジュールのプライマリです。
 */
public class AdvmAdvertisementManager
{
	protected Node				advertisementNode;							//<advertisement>
	protected Document		advertisementDom;								// advertisement*.xml
	protected AdvmAdvertisementTask  advertisementTask;
	/**
	 * Kept from checkBootConfig, and locked there only once an advertisement document was
	 * obtained; nothing else in this class reads it.
	 */
	BcMonitor parentMonitor;

	/**
	 * コンストラクタ。
	 */
	public AdvmAdvertisementManager()throws Exception
	{
	}

  /**
   * advertisementTaskを設定します。
   * 
   * @param advertisementTask
   */
  public void setAdvertisementTask(AdvmAdvertisementTask advertisementTask)throws Exception
  {
    this.advertisementTask = advertisementTask;
  }
  
	/**
	 * boot_config.xmlを解析して、広告表示タスクを実行します。
	 * 
   * @param parentMonitor 親のモニター
	 */
	public void checkBootConfig(BcMonitor parentMonitor)throws Exception
	{
		this.parentMonitor = parentMonitor;
		
		Document 	bootConfig = AfbApplication.getInstance().getBootConfig();

		//advertisementノードを取得
		// <advertisement>
		advertisementNode = BcXmlUtil.getNode(bootConfig, "advertisement");
		if(advertisementNode != null) {
		  //このノードがあるときのみ、起動
		  loadAdvertisementXml();
		}
		
		// The document is still null here when boot_config has no <advertisement> node, has no
		// <urlList>, or every url failed with a network error; the parent monitor is then left
		// untouched.
		if(advertisementDom == null) return;
		
		if(parentMonitor != null) {
		  parentMonitor.lock();
		}
		
		//Dom解析
	  parseDom();
	}

	/**
	 * advertisement*.xmlを読み込みます。
	 * @throws Exception
	 */
	protected void loadAdvertisementXml()throws Exception
	{
		//<urlList>
		Node urlListNode = BcXmlUtil.getNode(advertisementNode, "urlList");
		if(urlListNode == null) return;
		//<url>
		List<Node> urlNodeList = BcXmlUtil.getNodeList(urlListNode, "url");
		
		HtclContentLoader contentLoader = new HtclContentLoader();
		// URLs are tried in document order; for example, if the first host is unknown and the
		// second returns content, the second is parsed and the loop ends.
		for(int i = 0; i < urlNodeList.size(); i++) {
			Node urlNode = urlNodeList.get(i);
			//advertisement*.xmlのパス
			try {
  			String url_ = BcXmlUtil.getTextValue(urlNode);
  			URL url = new URL(url_);
  	    ByteArrayOutputStream baos = contentLoader.getContent(url);
  	    if(baos != null) {
  	      //１つのXMLが取得できたら終了
            ByteArrayInputStream bais =  
                new ByteArrayInputStream(baos.toByteArray());
  	      advertisementDom = BcXmlUtil.createDocument(bais);
  	      break;
  	    }
			}catch(ConnectException ex) {
			  BcLogUtil.warning(ex);
			}catch(UnknownHostException ex) {
			  BcLogUtil.warning(ex);
			}catch(SocketTimeoutException ex) {
			  BcLogUtil.warning(ex);
			}catch(Exception ex) {
			  // Any other failure, such as a malformed URL, aborts the whole load instead of
			  // moving on to the next URL.
			  throw ex;
			}
		}
	}


	/**
	 * advertisement*.xmlをDOM解析
	 */
	protected void parseDom()throws Exception
	{
		// A missing or non-numeric version attribute makes parseInt throw; only version 1 is
		// accepted.
		int version = Integer.parseInt(BcXmlUtil.getAttribute(advertisementDom.getDocumentElement(), "version"));
		if(version == 1) {
			parseDom_L2();
		}else {
			throw new Exception("Not supported version="+version);
		}
	}

	/**
	 * advertisement*.xmlをDOM解析　Level2
	 * @throws Exception
	 */
	protected void parseDom_L2()throws Exception
	{
		NodeList nodeList = advertisementDom.getDocumentElement().getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Only direct children of the root element named item are handled; text nodes and
			// other elements are skipped.
			if(BcStringUtil.equals(node.getNodeName(), "item")) {
				parseDom_L3(node);
			}
		}
	}

	/**
	 * advertisement*.xmlをDOM解析　Level3
	 * @throws Exception
	 */
	protected void parseDom_L3(Node itemNode)throws Exception
	{
		NodeList nodeList = itemNode.getChildNodes();
		
		BcLogUtil.debug("parseDom_L3:nodeList.getLength()="+nodeList.getLength());
		
		for(int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if(BcStringUtil.equals(node.getNodeName(), "web")) {
			  advertisementTask.setWebNode(node);
	      // Only the first web child of an item is used; the task gets that node and is submitted
	      // to a fresh cached thread pool, so this call returns without waiting for the window.
	      ExecutorService executorService = Executors.newCachedThreadPool();
	      executorService.submit(advertisementTask);
	      
				break;
			}
		}
	}


}
