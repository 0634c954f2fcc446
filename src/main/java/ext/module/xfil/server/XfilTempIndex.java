/*
 * Holds intermediate index registration data: a list of URI entities together with one video
 * capture parameter.
 */
package ext.module.xfil.server;

import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.util.List;

/**
 * インデックス登録の途中結果を格納するクラスです。
 * 
 */
public class XfilTempIndex {

	public List<XfilUriEntity> uriEntityList;
	
	public XfilVideoCaptureParameter videoCaptureParameter;
}
