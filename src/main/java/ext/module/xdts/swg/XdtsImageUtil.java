/*
 * Maps a database product to a bundled icon image loaded from the resources folder beside this
 * class.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.lib.sql.SqlConstants;

import java.awt.Image;

import javax.imageio.ImageIO;

public class XdtsImageUtil{

	private XdtsImageUtil()throws Exception{
	}

	/**
	 * データベース製品アイコンを取得
	 * @param databaseProduct データベース製品
	 * @return 画像
	 * @throws Exception
	 */
	public static Image getProductImage(SqlConstants.DatabaseProduct databaseProduct)throws Exception{
		String fileName = null;
		// A null product throws NullPointerException at this switch; a product with no case leaves
		// fileName null, and the method returns null.
		switch(databaseProduct){
		case H2:
			fileName = "h2_32x32.png";
			break;
		case HSQLDB:
			fileName = "hsqldb_128x49.png";
			break;
		case Derby:
			fileName = "derby_50x50.png";
			break;
		case PostgreSQL:
			fileName = "postgre_sql_102x102.png";
			break;
		case MySQL:
			fileName = "my_sql_64x64.png";
			break;
		case Oracle:
			fileName = "oracle_102x102.png";
			break;
		case SQLServer:
			fileName = "sql_server_102x102.png";
			break;
		case Access:
			fileName = "access_256x256.png";
			break;
		case DB2:
			fileName = "db2_48x48.png";
			break;
		default:
			break;
		}

		Image image = null;
		if(!BcStringUtil.isEmpty(fileName)){
			// The path is relative to this class's package; for example, H2 reads
			// resources/h2_32x32.png there.
			image = ImageIO.read(XdtsImageUtil.class.getResourceAsStream("resources/" + fileName));
		}
        return image;
	}

}
