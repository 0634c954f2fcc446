/*
 * Runs an endless polling loop that takes URI entities needing tags from the DAO, turns the nouns
 * found in each entity's name into tags, stores them on the entity and commits. The public fields
 * dtsSessionWk and uriEntityDao must be set before taskProcess runs. EtcLockManger provides a
 * per-entity lock so that two workers never tag the same entity at once. The loop ends only when
 * an exception escapes it, such as an interrupted sleep or a failing DAO call.
 */
package ext.module.xfil.server;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.nlp.NlpElement;
import ext.lib.nlp.NlpNoun;
import ext.lib.nlp.NlpNounFinderImpl;
import ext.lib.nlp.NlpResult;
import ext.lib.task.TskAbstractCallable;
import ext.libx.etc.util.EtcLockManger;
import ext.module.xfil.common.HashtagUtil;
import ext.module.xfil.common.XfilTagUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * ファイル名からタグを生成するタスクです。
 * 
 */
public class XfilTagCreateTask extends TskAbstractCallable {

	public Future future;
	public DtsSession dtsSessionWk;
	public XfilUriEntityDAO uriEntityDao;
	
	/**
	 * Reassigned from XfilServerUtil on every createTag call, so it always holds the finder used
	 * most recently.
	 */
	NlpNounFinderImpl nounFinder;
	
	//====================================================================

	/**
	 * Constructor
	 */
	public XfilTagCreateTask() throws Exception {
	}
		
	//====================================================================

	@Override
	public Object taskProcess() throws Exception {
		// Id to leave out of the next getForTag query; -1L is passed whenever nothing is to be
		// skipped.
		long exceptEntityId = -1L;
		XfilUriEntity uriEntity;
		XfilUriEntity preEntity;
		while(true) {
			uriEntity = uriEntityDao.getForTag(dtsSessionWk, -1, exceptEntityId);
			if (uriEntity == null) {
				// 処理対象なし
				Thread.sleep(3000);
				// After an idle pause any earlier exclusion is dropped, so a previously locked
				// entity can be picked again.
				exceptEntityId = -1L;
				continue;
			}
			
			//------------------------------------------------------------
			// ロックインスタンスを取得できなければ（他のプロセスが処理中）、対象をスキップする
			//------------------------------------------------------------
			preEntity = EtcLockManger.getInstance().check(uriEntity, uriEntity.id);
			// A non-null result means another holder owns the lock; its id is excluded from the
			// next query so the loop does not fetch the same entity again straight away.
			if (preEntity != null) {
				// 同じインスタンスに対する処理の連続を防ぐ
				exceptEntityId = preEntity.id;
			} else {

				//------------------------------------------------------------
				// タグを生成する。
				//------------------------------------------------------------
				try {
					// Failures are logged and swallowed so that one bad entity does not stop the
					// loop; the lock is always released in finally.
					createTag(uriEntity);
					
				} catch (Exception e) {
					getLogger().error(e);
					
				} finally {
					//------------------------------------------------------------
					// ロックを解除する。
					//------------------------------------------------------------
					EtcLockManger.getInstance().remove(uriEntity.getClass(), uriEntity.id);
				}
				
				exceptEntityId = -1L;
			}
			getLogger().info(null);
		}
	}
	
	//====================================================================

	/**
	 * ファイル名の名詞からタグを生成し、DB に永続化（保存）する。
	 */
	protected void createTag(XfilUriEntity uriEntity) throws Exception {
		getLogger().info("createTag:uriEntity.name=" + uriEntity.name);
		
		nounFinder = XfilServerUtil.getInstance().getNounFinder();
		// The finder works on the entity's name only, not on the file's contents.
		NlpResult nlpResult = nounFinder.find(uriEntity.name);
		NlpElement nlpElement;
		NlpNoun noun;
		String tag;
		List<String> tagList = new ArrayList<>();
		int imax = nlpResult.elementList.size();
		for(int i = 0; i < imax; ++i) {
			nlpElement = nlpResult.elementList.get(i);
			noun = nlpElement.noun;
			
			// Each noun key is stripped of characters not allowed in a hashtag, and keys that
			// become empty are dropped; duplicates are kept. For example, three nouns of which one
			// cleans to an empty string give two tags.
			tag = HashtagUtil.getInstance().removeNotAllowedCharacter(noun.key);
			if (BcStringUtil.isEmpty(tag)) { continue; }
			tagList.add(tag);
		}

		// When no tag survives, XfilTagUtil.EMPTY is stored rather than an empty persistence
		// string.
		if (BcCollectionUtil.isEmpty(tagList)) {
			uriEntity.tag = XfilTagUtil.EMPTY;
		} else {
			uriEntity.tag = XfilTagUtil.toPersistenceString(tagList);
		}
		
		// Runs before putEntity, so anything it sets on the entity is saved by the same commit as
		// the tags.
		XfilServerUtil.getInstance().checkFileExists(uriEntity);
		uriEntityDao.putEntity(dtsSessionWk, uriEntity);
		dtsSessionWk.commit();
	}
}
