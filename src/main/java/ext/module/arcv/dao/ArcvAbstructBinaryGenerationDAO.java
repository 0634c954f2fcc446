/*
 * Maps a binary id to the generation whose inclusive id range contains it, with a cache in front
 * of the database lookup. getByBinaryId_Cash scans generationIndexList first, falls back to
 * getByBinaryId, and appends each generation it finds to the list. geList returns all generations
 * ordered by range start.
 */
package ext.module.arcv.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.arcv.model.ArcvBinaryGeneration;

import java.util.ArrayList;
import java.util.List;

/**
 * バイナリの世代情報を永続化し、IDからバイナリを保存しているテーブルを検索します。
 */
public class ArcvAbstructBinaryGenerationDAO  extends OrmAbstractDAO<ArcvBinaryGeneration>
{
  /**
   * Only appended to in the code shown, so a change to a generation row is not seen once its range
   * is cached.
   */
  protected List<GenerationIndex> generationIndexList = new ArrayList<GenerationIndex>();
  
  /**
   * コンストラクタ。
   */
  public ArcvAbstructBinaryGenerationDAO()
  {
    super(new ArcvBinaryGeneration[0]);
  }
  
  /**
   * アーカイブIdに対する世代情報を取得します
   * 
   * @param dtsSession
   * @param binaryId バインドするIDTO
   * @throws Exception 
   */
  protected ArcvBinaryGeneration getByBinaryId(DtsSession dtsSession, long binaryId)
    throws Exception
  {
    // Both range bounds are inclusive; for example, a row with binary_id_strat 1 and binary_id_end
    // 1000 matches ids 1 and 1000.
    String query = 
      "SELECT "+getPersistenceProxy().createSelectColumnPhrase(getEntityClass())+
      " FROM "+getTableName()+
      " WHERE binary_id_strat <= "+binaryId+
      " AND binary_id_end >= "+binaryId;
    
    return getEntity(dtsSession, query);
  }
  
  /**
   * 世代情報のリストを取得します
   * 
   * @param dtsSession
   * @throws Exception 
   */
  public List<ArcvBinaryGeneration> geList(DtsSession dtsSession)
    throws Exception
  {
    dtsSession.getSqlContext();
    
    String query = 
      "SELECT "+getPersistenceProxy().createSelectColumnPhrase(getEntityClass())+
      " FROM "+getTableName()+
      " ORDER BY binary_id_strat";
    
    return getEntityList(dtsSession, query);
  }
  
  
  /**
   * binaryIdに対するテーブルを取得します。
   * キャッシュされたGenerationIndexのリストを優先して検索します。
   * 
   * @param dtsSession
   * @param binaryId バインドするIDTO
   * @return ArcvBinaryGeneration
   * @throws Exception 
   */
  public ArcvBinaryGeneration getByBinaryId_Cash(DtsSession dtsSession, long binaryId)
    throws Exception
  {
    GenerationIndex generationIndex = null;
    // The first cached range that contains the id wins; with 1..1000 cached, id 500 returns at
    // once and id 1500 goes to the database.
    for(int i = 0; i < generationIndexList.size(); i++) {
      generationIndex = generationIndexList.get(i);
      if (
          (binaryId >= generationIndex.binaryGeneration.binaryIdStrat) && 
          (binaryId <= generationIndex.binaryGeneration.binaryIdEnd) 
         ) {
        //取得テーブルが一致すれば、すぐに返す
        return generationIndex.binaryGeneration;
      }
    }
    
    ArcvBinaryGeneration binaryGeneration = getByBinaryId(dtsSession, binaryId);
    
    // A miss yields null and is not cached, so later lookups for that id query the database again.
    if(binaryGeneration != null) {
      //新しい世代情報だったので、追加する
      generationIndexList.add(new GenerationIndex(binaryGeneration));
    }
    
    return  binaryGeneration;
  }
  
  

  /**
   * 世代情報とデータベース上の検索のキャッシュです。
   */
  class GenerationIndex
  {
    ArcvBinaryGeneration binaryGeneration;
    
    /**
     * コンストラクタ。
     * @param binaryGeneration
     */
    public GenerationIndex(ArcvBinaryGeneration binaryGeneration)
    {
      this.binaryGeneration = binaryGeneration;
    }
  }
}
