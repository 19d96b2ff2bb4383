/*
 * Encodes a rank lookup as bytes: a constant leading byte, the rank as an int, then the reward
 * index.
 */
package HD.screen.iteminfo.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jalteRen.GameDataOutputStream;

public class RankItemInfo implements ItemInfoConnect{
    
    private int rank;
    private int rewardIndex;

    public RankItemInfo(int rank, int rewardIndex) {
        
        this.rank = rank;
        this.rewardIndex = rewardIndex;
    }
    
    
    public byte[]getData() throws IOException{
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GameDataOutputStream gdos= new GameDataOutputStream(bos);
        
        gdos.writeByte((byte) 0x0C);
        gdos.writeInt(rank);
        // rewardIndex goes out through writeByte, not writeInt, so the reader must decode it with
        // the matching narrower read.
        gdos.writeByte(rewardIndex);

        byte[] data = bos.toByteArray();
        bos.close();
        gdos.close();
        return data;
    }
}
