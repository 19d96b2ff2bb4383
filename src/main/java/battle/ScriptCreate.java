/*
 * Decodes one battle round from a GameDataInputStream into a list of playback Script objects, then
 * regroups that list so that scripts which touch different roles play together. createScript reads
 * a count of orders and passes each one-byte order code to addScript. addScript picks a
 * createScriptN reader, which reads that order's fields in a fixed order and appends one Script
 * subclass to vecScript. createScript then reads per-role HP/MP values and rebuilds vecScript,
 * wrapping runs of scripts whose roles do not conflict into a Script46. The vectors, camera,
 * effect images and damage display are only held here and handed to the scripts that take them.
 * Each reader must consume exactly its order's bytes, because the next order code is read straight
 * after it.
 */
package battle;

import HD.tool.ImageReader;

import battle.effect2.ZData;
import battle.script.Script;
import battle.script.Script1;
import battle.script.Script10;
import battle.script.Script11;
import battle.script.Script12;
import battle.script.Script13;
import battle.script.Script14;
import battle.script.Script15;
import battle.script.Script16;
import battle.script.Script17;
import battle.script.Script18;
import battle.script.Script19;
import battle.script.Script2;
import battle.script.Script20;
import battle.script.Script21;
import battle.script.Script22;
import battle.script.Script23;
import battle.script.Script24;
import battle.script.Script25;
import battle.script.Script26;
import battle.script.Script28;
import battle.script.Script29;
import battle.script.Script3;
import battle.script.Script30;
import battle.script.Script31;
import battle.script.Script32;
import battle.script.Script33;
import battle.script.Script34;
import battle.script.Script35;
import battle.script.Script36;
import battle.script.Script37;
import battle.script.Script38;
import battle.script.Script39;
import battle.script.Script4;
import battle.script.Script40;
import battle.script.Script41;
import battle.script.Script42;
import battle.script.Script43;
import battle.script.Script44;
import battle.script.Script45;
import battle.script.Script46;
import battle.script.Script47;
import battle.script.Script5;
import battle.script.Script6;
import battle.script.Script7;
import battle.script.Script8;
import battle.script.Script9;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import java.util.Hashtable;
import java.util.Vector;

import jalteRen.GameDataInputStream;

public class ScriptCreate
{
	public final static byte STATE_NONE = 0;
	public final static byte STATE_DODGE = 2;
	public final static byte STATE_MIRROR = 3;
	public final static byte STATE_ABSORB = 4;

	/**
	 * Output list shared with the caller. Every script built here also receives it, and
	 * createScript first appends to it and then rebuilds it in merged order.
	 */
	private Vector vecScript;
	/**
	 * Role lookup keyed by the decimal string of a role key. createScript reads it with
	 * String.valueOf(roleKey), and it is handed to every script unchanged.
	 */
	private Hashtable htRole;
	/**
	 * This vector and the two below are only passed through to the script constructors that take
	 * them; this class never reads or changes them.
	 */
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;

	private BattleCam battleCam;
	/**
	 * Loaded once in the constructor and shared by every script built here whose constructor takes
	 * an effect image manager.
	 */
	private ImageManage effImgManage;

	private DamageShow damageShow;

	/**
	 * Stores the caller's references by plain assignment, so scripts built later work on the same
	 * live collections the caller holds.
	 */
	public ScriptCreate(Vector vecScript, Hashtable htRole, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, BattleCam battleCam,
			DamageShow damageShow)
	{
		this.vecScript = vecScript;
		this.htRole = htRole;
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.battleCam = battleCam;

		effImgManage = ImageReader.getImageManage(ImageReader.BATTLEEFFECT);

		this.damageShow = damageShow;
	}

	/**
	 * Reads one full round in a fixed order: the order list, then the per-role HP/MP block, then a
	 * local merge pass over vecScript. Any exception stops the rest of the method, so a failure in
	 * the HP/MP block also skips the merge.
	 */
	public void createScript(GameDataInputStream gdis)
	{
		try
		{
			byte orderType;
			// readByte is signed, so a count above 127 comes out negative and the loop runs zero
			// times.
			byte amount = gdis.readByte();
			for (int i = 0; i < amount; i++)
			{
				orderType = gdis.readByte();
				// The order code is consumed here, and addScript must consume the order's payload,
				// or the next iteration reads a payload byte as an order code.
				addScript(orderType, gdis);
			}

			// This block comes after all orders, so its values follow the last order's payload in
			// the stream.
			byte roleAmount = gdis.readByte();
			for (int i = 0; i < roleAmount; i++)
			{
				int roleKey = gdis.readInt();
				// A key that is absent from htRole gives null, and setTmpHP then throws. The outer
				// catch prints the trace and the merge pass below never runs.
				BattleRoleConnect connect = (BattleRoleConnect) this.htRole
						.get(String.valueOf(roleKey));
				connect.setTmpHP(gdis.readInt());
				connect.setTmpMP(gdis.readInt());
			}

			// scripts whose roles do not conflict are merged so they play together
			Vector vecMerger = new Vector();
			// vecScript is snapshotted and cleared so that the pass below can rebuild it in place
			// while it iterates the copy.
			Vector vecCopy = new Vector();
			for (int i = 0; i < vecScript.size(); i++)
				vecCopy.addElement(vecScript.elementAt(i));

			vecScript.removeAllElements();

			Script curScript;
			// Groups consecutive scripts until one conflicts with the group. For example, with A,
			// B, C, D where C conflicts with A or B: A and B are grouped, C triggers Script46(A,B)
			// followed by C, then D forms a new group and is flushed alone, giving [M(A,B), C, D].
			for (int i = 0; i < vecCopy.size(); i++)
			{
				curScript = (Script) vecCopy.elementAt(i);
				// The group is never empty here, because isMerger returns false on an empty group.
				// The first script after a flush therefore always joins a new group.
				if (isMerger(vecMerger, curScript))
				{
					// A one-script group is re-added as is, with no Script46 wrapper.
					if (vecMerger.size() == 1)
					{
						vecScript.addElement(vecMerger.firstElement());
						vecScript.addElement(curScript);
					} else
					{
						Script46 merger = getMerger(vecMerger);
						vecScript.addElement(merger);
						// The conflicting script is appended on its own and is not put into
						// vecMerger, so it is not grouped with the scripts that follow it.
						vecScript.addElement(curScript);
					}
					// Clearing the group makes the next script start a fresh group.
					vecMerger.removeAllElements();
				}else{
					vecMerger.addElement(curScript);
					// Flushes the pending group at the end of the list. If the final script
					// conflicts instead, the branch above has already appended it and cleared the
					// group, so nothing is lost.
					if(i==vecCopy.size()-1){
						if (vecMerger.size() == 1)
						{
							vecScript.addElement(vecMerger.firstElement());
						} else
						{
							Script46 merger = getMerger(vecMerger);
							vecScript.addElement(merger);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true as soon as the script conflicts with any member of the group, checked through
	 * Script.isRoleConflict against each member's role vector. Returns false for an empty group.
	 */
	private boolean isMerger(Vector vecMerger, Script script)
	{
		Script curScript;
		for (int i = 0; i < vecMerger.size(); i++)
		{
			curScript = (Script) vecMerger.elementAt(i);
			if (script.isRoleConflict(curScript.getVecRole()))
				return true;
		}
		return false;
	}

	/**
	 * Copies the group into an array in insertion order and wraps it in a Script46, which also
	 * gets the shared vecScript.
	 */
	private Script46 getMerger(Vector vecMerger)
	{
		Script[] scripts = new Script[vecMerger.size()];
		vecMerger.copyInto(scripts);
		return new Script46(vecScript, scripts);
	}

	/**
	 * Maps an order code to the reader for its payload layout. Several codes share one reader,
	 * which then branches on the code or on its own nested type byte.
	 */
	public void addScript(byte orderType, GameDataInputStream gdis)
	{
		System.out.println("addScript...orderTypexxxxxxxxx......" + orderType);
		// Codes 7, 9, 17, 31, 47 and 49 go to createScript28, which reads display data from the
		// stream, while 33 goes to createScript1, which does not.
		switch (orderType)
		{
		case -23:
			createScript27(gdis);
			break;
		case -12:
			createScript25(gdis);
			break;
		case 2:
			createScript24(gdis);
			break;
		case 7:
		case 9:
		case 17:
		case 31:
		case 47:
		case 49:
			createScript28(orderType, gdis);
			break;
		case -8:
		case -7:
		case -5:
		case -2:
		case 0:
		case 11:
		case 15:
		case 60:
		case 61:
			createScript13(orderType, gdis);
			break;
		case -6:
			createScript14(gdis);
			break;
		case -3:
			createScript22(gdis);
			break;
		case -1:
			createScript5(orderType, gdis);
			break;
		case 8:
			createScript6(gdis);
			break;
		case 10:
			createScript10(gdis);
			break;
		case 12:
		case 32:
			createScript2(orderType, gdis);
			break;
		case 14:
			createScript3(gdis);
			break;
		case 16:
			createScript16(gdis);
			break;
		case 18:
		case 19:
		case 20:
		case 21:
			createScript9(orderType, gdis);
			break;
		case 22:
		case 23:
		case 24:
		case 25:
		case 27:
			createScript12(orderType, gdis);
			break;
		case 26:
			createScript11(gdis);
			break;
		case 28:
		case 29:
		case 36:
		case 37:
			createScript4(orderType, gdis);
			break;
		case 30:
			createScript15(gdis);
			break;
		case 33:
			createScript1(orderType, gdis);
			break;
		case 34:
			createScript7(gdis);
			break;
		case 35:
			createScript8(gdis);
			break;
		case 38:
			createScript17(gdis);
			break;
		case 39:
			createScript18(gdis);
			break;
		case 40:
			createScript19(gdis);
			break;
		case 41:
			createScript20(gdis);
			break;
		case 42:
			createScript21(gdis);
			break;
		case 43:
			createScript23(gdis);
			break;
		case 44:
			createScript26(gdis);
			break;
		case 62:
			// 新的状态类型
			createStateType(orderType, gdis);
			break;
		// An unlisted code consumes no payload bytes, so reading continues as though the next byte
		// were another order code.
		default:
			break;
		}
	}

	/**
	 * Reads isRandom, a back type, skill id, z, two state bytes, r, a crit flag and a role key, in
	 * that order. The display data is always an empty ZData array and range is always 0; neither
	 * is read from the stream. A nonzero roleKey selects each constructor's overload that takes it
	 * as an extra trailing argument.
	 */
	private void createScript1(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			boolean isRandom = gdis.readBoolean();
			byte backType = gdis.readByte(); // 回放类型

			int skillId = gdis.readInt();
			int z = gdis.readInt();
			byte b1 = gdis.readByte();
			byte b2 = gdis.readByte();
			int r = gdis.readInt();
			boolean isBaoji = gdis.readBoolean();

			ZData[] computerArray = new ZData[0]; // 处理客户端运算的（用于展示的数据）
			short range = 0;
			// roleKey is read before the isRandom branch, so it precedes the random target list in
			// the stream in both cases.
			int roleKey = gdis.readInt();
			if (!isRandom)
			{
				if (orderType == 31 || orderType == 17 || orderType == 9)
				{
					// backType picks the script class: 0 to Script1, 1 to Script2, 2–3 to Script3,
					// 4–5 to Script4, 6 to Script5, and 7–9 to Script6. Any other backType appends
					// nothing, and its bytes are already consumed.
					switch (backType)
					{
					case 0:
						if (roleKey != 0)
						{
							// The order byte passed is the constant 31, not orderType, for every
							// backType in this switch.
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range, roleKey));
						} else
						{
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range));
						}
						break;
					case 1:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range, roleKey));
						} else
						{
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range));
						}
						break;
					case 2:
					case 3:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range, roleKey));
						} else
						{
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range));
						}
						break;
					case 4:
					case 5:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, range, false,
									roleKey));
						} else
						{
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, range, false));
						}
						break;
					case 6:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, range, roleKey));
						} else
						{
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, range));
						}
						break;
					case 7:
					case 8:
					case 9:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range, roleKey));
						} else
						{
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, range));
						}
						break;
					}
				} else if (orderType == 7)
				{
					if (roleKey != 0)
					{
						vecScript.addElement(new Script21(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, computerArray, range, roleKey));
					} else
					{
						vecScript.addElement(new Script21(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, computerArray, range));
					}
				} else if (orderType == 33)
				{
					if (roleKey != 0)
					{
						vecScript.addElement(new Script9(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, true, true, (byte) 33, range,
								roleKey));
					} else
					{
						vecScript.addElement(new Script9(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, true, true, (byte) 33, range));
					}
				}
			} else
			{
				// Random variant: a signed byte count, then per target three ints (roleKey, r1,
				// tid), two state bytes and a flag. A negative count makes the array allocation
				// throw, and the catch below handles it.
				byte cnt = gdis.readByte();

				int[] roleKeyArray = new int[cnt];
				int[] r1Array = new int[cnt];
				int[] tidArray = new int[cnt];
				byte[] b1Array = new byte[cnt];
				byte[] b2Array = new byte[cnt];
				boolean[] beBoArray = new boolean[cnt];

				for (int i = 0; i < cnt; i++)
				{
					roleKeyArray[i] = gdis.readInt();
					r1Array[i] = gdis.readInt();
					tidArray[i] = gdis.readInt();
					b1Array[i] = gdis.readByte();
					b2Array[i] = gdis.readByte();
					beBoArray[i] = gdis.readBoolean();
				}
				// Script12 receives the read arrays along with the shared header fields r,
				// skillId, z, b1 and b2.
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam,
						effImgManage, damageShow, r, skillId, z, b1, b2,
						orderType, isBaoji, roleKeyArray, r1Array,
						tidArray, b1Array, b2Array, beBoArray,
						computerArray, range));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			System.out.println("package battle createScript1 error "
					+ e.toString());
		}
	}

	/**
	 * Handles codes 12 and 32. It reads a skill id, a byte-counted target list, then a
	 * byte-counted role3 list, and builds Script7 for 12 or Script8 for 32.
	 */
	private void createScript2(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			int skillId = gdis.readInt();

			byte cnt = gdis.readByte();

			int[] roleArray = new int[cnt];
			byte[] b1Array = new byte[cnt];
			byte[] b2Array = new byte[cnt];
			int[] r1Array = new int[cnt];
			// r2Array is never filled from the stream, so every script gets a zero-filled short
			// array of length cnt.
			short[] r2Array = new short[cnt];
			boolean[] beBoArray = new boolean[cnt];
			// Each target entry is a role key int, two state bytes, an int and a flag, in that
			// order.
			for (int i = 0; i < roleArray.length; i++)
			{
				roleArray[i] = gdis.readInt();
				b1Array[i] = gdis.readByte();
				b2Array[i] = gdis.readByte();
				r1Array[i] = gdis.readInt();
				beBoArray[i] = gdis.readBoolean();
			}
			cnt = gdis.readByte();
			// hasRole3 is set if any role3 entry is nonzero. Only in that case is the overload that
			// takes role3 used. An empty list, or a list of all zeros, gives the shorter
			// constructor.
			boolean hasRole3 = false;
			int[] role3 = new int[cnt];
			for (int i = 0; i < role3.length; i++)
			{
				role3[i] = gdis.readInt();
				if(role3[i]!=0){
					System.out.println(i+" "+role3[i]+" "+"role3[i]");
					hasRole3 = true;
				}
			}

			// Any order code other than 12 or 32 appends nothing, although both lists have already
			// been consumed.
			System.out.println(orderType + "  orderType");
			if (orderType == 12)
			{
				if (hasRole3)
					vecScript.addElement(new Script7(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, skillId, roleArray, b1Array,
							b2Array, r1Array, beBoArray, r2Array, role3));
				else
					vecScript.addElement(new Script7(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, skillId, roleArray, b1Array,
							b2Array, r1Array, beBoArray, r2Array));
			} else if (orderType == 32)
			{
				// Script8 also gets the constant byte 1 and two true flags, which Script7 does not
				// take.
				if (hasRole3)
					vecScript.addElement(new Script8(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, skillId, roleArray, b1Array,
							b2Array, r1Array, (byte)1, beBoArray, true, true, r2Array,
							role3));
				else
					vecScript.addElement(new Script8(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, skillId, roleArray, b1Array,
							b2Array, r1Array, (byte)1, beBoArray, true, true, r2Array));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript2 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 14. It reads a back key, skill key and z, then a nested type byte that decides
	 * the rest of the layout. All branches build Script13, through different overloads.
	 */
	private void createScript3(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int skillKey = gdis.readInt();
			int z = gdis.readInt();
			byte orderType = gdis.readByte();
			// Nested types 31, 7, 9, 17, 47 and 49 share one layout. It ends with a byte count of
			// ZData entries, and each ZData constructor reads its own fields from the stream.
			if (orderType == 31
					|| orderType == 7
					|| orderType == 9
					|| orderType == 17
					|| orderType == 47
					|| orderType == 49)
			{
				byte range = gdis.readByte();
				byte changeX = gdis.readByte();
				int mutation = gdis.readInt();
				boolean isBaoji = gdis.readBoolean();
				byte computerAmount = gdis.readByte();
				ZData[] datas = new ZData[computerAmount];
				for (int i = 0; i < datas.length; i++)
					datas[i] = new ZData(gdis);

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillKey, z, range, changeX,
						mutation, orderType, isBaoji, datas));
			} else if (orderType == 8)
			{
				// Nested type 8 carries length-prefixed byte and int arrays read by the stream
				// helpers, rather than single values.
				byte[] lens = gdis.readByteArray();
				byte changeX = gdis.readByte();
				int[] keys = gdis.readIntArray();

				boolean isBaoji = gdis.readBoolean();

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillKey, z, lens, changeX, keys,
						orderType, isBaoji));
			} else if (orderType == 34)
			{
				// Nested type 34 is like 8, but its length is a single byte instead of an array.
				byte len = gdis.readByte();
				byte changeX = gdis.readByte();
				int[] keys = gdis.readIntArray();
				boolean isBaoji = gdis.readBoolean();

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillKey, z, len, changeX, keys,
						orderType, isBaoji));
			} else if (orderType == 33)
			{
				// Nested type 33 carries one int key instead of an int array.
				byte len = gdis.readByte();
				byte changeX = gdis.readByte();
				int key = gdis.readInt();
				boolean isBaoji = gdis.readBoolean();

				vecScript.addElement(new Script13(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillKey, z, len, changeX, key,
						orderType, isBaoji));
			}
		} catch (Exception e)
		{
			// Any other nested type appends nothing and leaves its remaining bytes unread.
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript3 error "
					+ e.toString());
		}
	}

	/**
	 * Handles codes 28, 29, 36 and 37, which share the layout of a back key plus a byte-counted
	 * int array. 29 and 37 build Script36, 28 and 36 build Script37, and the final byte is 1 for
	 * 28/29 and 2 for 36/37.
	 */
	private void createScript4(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			byte len = gdis.readByte();
			int[] backArray = new int[len];
			for (int i = 0; i < backArray.length; i++)
				backArray[i] = gdis.readInt();

			if (orderType == 29)
			{
				vecScript.addElement(new Script36(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, backKey,
						backArray, (byte) 1));
			} else if (orderType == 28)
			{
				vecScript.addElement(new Script37(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, backKey,
						backArray, (byte) 1));
			} else if (orderType == 37)
			{
				vecScript.addElement(new Script36(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, backKey,
						backArray, (byte) 2));
			} else if (orderType == 36)
			{
				vecScript.addElement(new Script37(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, backKey,
						backArray, (byte) 2));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript4 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code -1. It reads one role key and builds Script38 with the order code passed along.
	 */
	private void createScript5(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			int roleKey = gdis.readInt();

			vecScript.addElement(new Script38(vecScript, htRole, vecRun,
					vecSortShow, vecUnSortShow, battleCam, effImgManage,
					roleKey, orderType));

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript5 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 8. The header holds isRandom, skill id, z, a byte-array range, an effect type,
	 * an int-array of keys, a crit flag and an int computerAmount. The header is read in full
	 * before the random branch, so both variants share it.
	 */
	private void createScript6(GameDataInputStream gdis)
	{
		try
		{
			boolean isRandom = gdis.readBoolean();
			int skillId = gdis.readInt();
			int z = gdis.readInt();
			byte[] range = gdis.readByteArray();
			byte effType = gdis.readByte();
			int[] keys = gdis.readIntArray();
			boolean isBaoji = gdis.readBoolean();
			int computerAmount = gdis.readInt();

			if (!isRandom)
			{
				// A nonzero computerAmount selects the Script10 overload that also takes the
				// amount. Both overloads receive null where other readers pass a ZData array.
				if (computerAmount != 0)
				{
					vecScript.addElement(new Script10(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, skillId, z, range,
							effType, keys, isBaoji, null,
							computerAmount));
				} else
				{
					vecScript.addElement(new Script10(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, skillId, z, range,
							effType, keys, isBaoji, null));
				}
			} else
			{
				// Random variant: a signed byte count, then per target three ints, two state bytes
				// and a flag. This matches the entry shape in createScript1.
				byte cnt = gdis.readByte();
				int[] roleKeyArray = new int[cnt];
				int[] r1Array = new int[cnt];
				int[] tidArray = new int[cnt];
				byte[] b1Array = new byte[cnt];
				byte[] b2Array = new byte[cnt];
				boolean[] beBoArray = new boolean[cnt];

				for (int i = 0; i < cnt; i++)
				{
					roleKeyArray[i] = gdis.readInt();
					r1Array[i] = gdis.readInt();
					tidArray[i] = gdis.readInt();
					b1Array[i] = gdis.readByte();
					b2Array[i] = gdis.readByte();
					beBoArray[i] = gdis.readBoolean();
				}
				// A zero-filled short array sized to the target count is passed as the display
				// data; nothing is read into it.
				short[] computerArray = new short[cnt];
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, keys, skillId, z, range, effType,
						isBaoji, roleKeyArray, r1Array, tidArray, b1Array,
						b2Array, beBoArray, computerArray));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript6 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 34. Unlike most readers here, it reads z before the skill id. The role keys are
	 * a length-prefixed int array, and computerAmount is an int.
	 */
	private void createScript7(GameDataInputStream gdis)
	{
		try
		{
			boolean isRandom = gdis.readBoolean();
			int z = gdis.readInt();
			int skillId = gdis.readInt();
			byte range = gdis.readByte();
			byte changeZ = gdis.readByte();
			int[] roleKey = gdis.readIntArray();
			boolean isBaoji = gdis.readBoolean();
			int computerAmount = gdis.readInt();

			if (!isRandom)
			{
				if (computerAmount != 0)
				{ // 处理客户端运算的
					// Script11 gets the constant order byte 34 and range 0. The trailing
					// computerAmount argument is present only when it is nonzero.
					vecScript.addElement(new Script11(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, z, skillId, range,
							changeZ, roleKey, isBaoji,
							true, true, (byte) 34, (short) 0, computerAmount));
				} else
				{
					vecScript.addElement(new Script11(vecScript, htRole, vecRun,
							vecSortShow, vecUnSortShow, battleCam,
							effImgManage, damageShow, z, skillId, range,
							changeZ, roleKey, isBaoji,
							true, true, (byte) 34, (short) 0));
				}
			} else
			{ // 随机
				// Random variant: each entry reads three ints (r, tid, sn), then two state bytes
				// and a flag.
				byte cnt = gdis.readByte();

				int[] rArray = new int[cnt];
				int[] tidArray = new int[cnt];
				int[] snArray = new int[cnt];
				byte[] b1Array = new byte[cnt];
				byte[] b2Array = new byte[cnt];
				boolean[] snBo1Array = new boolean[cnt];

				for (int i = 0; i < cnt; i++)
				{
					rArray[i] = gdis.readInt();
					tidArray[i] = gdis.readInt();
					snArray[i] = gdis.readInt();
					b1Array[i] = gdis.readByte();
					b2Array[i] = gdis.readByte();
					snBo1Array[i] = gdis.readBoolean();
				}
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, roleKey, z, skillId, range, changeZ,
						isBaoji, rArray, tidArray, snArray, b1Array, b2Array,
						snBo1Array, (short) 0));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript7 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 35. It reads a skill id and a byte-counted target list, then an int
	 * computerAmount after the list, which decides whether Script14 gets the amount as a trailing
	 * argument.
	 */
	private void createScript8(GameDataInputStream gdis)
	{
		try
		{
			int skillId = gdis.readInt();

			byte cnt = gdis.readByte();
			int[] roleKeyArray = new int[cnt];
			byte[] b1Array = new byte[cnt];
			byte[] b2Array = new byte[cnt];
			int[] r1Array = new int[cnt];
			boolean[] snBoArray = new boolean[cnt];
			// computerArray is only allocated and stays zero-filled; it is never read from the
			// stream.
			short[] computerArray = new short[cnt];

			// Each entry is a role key int, two state bytes, an int and a flag.
			for (int i = 0; i < roleKeyArray.length; i++)
			{
				roleKeyArray[i] = gdis.readInt();
				b1Array[i] = gdis.readByte();
				b2Array[i] = gdis.readByte();
				r1Array[i] = gdis.readInt();
				snBoArray[i] = gdis.readBoolean();
			}

			int computerAmount = gdis.readInt();
			if (computerAmount != 0)
			{
				// 处理客户端运算的
				vecScript.addElement(new Script14(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, roleKeyArray, skillId, b1Array, b2Array,
						r1Array, snBoArray, computerArray, computerAmount));
			} else
			{
				vecScript.addElement(new Script14(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, roleKeyArray, skillId, b1Array, b2Array,
						r1Array, snBoArray, computerArray));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Handles codes 18–21, mapping 18 to Script17, 19 to Script18, 20 to Script15 and 21 to
	 * Script16. A single target uses the scalar overloads with index 0. Any other target count,
	 * including zero, uses the array overloads.
	 */
	private void createScript9(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			// 格式
			// skillLev Byte ：技能等级。
			// range Byte ：技能范围。
			// SNID Int ：施法角色的键值
			// tamount Byte ：目标个数
			// TID[tamount] Int ：目标
			// b1[tamount] Byte ：状态1
			// b2[tamount] Byte ：状态2
			byte skillLev = gdis.readByte();
			System.out.println("技能等级：" + skillLev);

			byte range = gdis.readByte();
			System.out.println("技能范围：" + range);

			int SNID = gdis.readInt();
			System.out.println("施法人物键值：" + SNID);

			byte tamount = gdis.readByte();
			System.out.println("目标人数：" + tamount);
			int[] TID = new int[tamount];
			byte[] b1 = new byte[tamount];
			byte[] b2 = new byte[tamount];
			int[] winjured = new int[tamount];
			boolean[] isDie = new boolean[tamount];

			// Besides the fields in the format note above, each target entry carries an int after
			// the two state bytes, stored in winjured, and a flag stored in isDie.
			for (int i = 0; i < tamount; i++)
			{
				TID[i] = gdis.readInt();
				System.out.println("目标[" + i + "]：" + TID[i]);
				b1[i] = gdis.readByte();
				System.out.println("状态1[" + i + "]：" + b1[i]);
				b2[i] = gdis.readByte();
				System.out.println("状态2[" + i + "]：" + b2[i]);
				winjured[i] = gdis.readInt();
				System.out.println("伤害[" + i + "]：" + winjured[i]);
				isDie[i] = gdis.readBoolean();
				System.out.println("死亡[" + i + "]：" + isDie[i]);
			}

			// A byte-counted role3 int list follows the targets and decides which constructor
			// overload is used.
			byte count = gdis.readByte();
			System.out.println("tamount：" + tamount);
			int[] role3 = new int[count];
			for (int i = 0; i < role3.length; i++)
			{
				role3[i] = gdis.readInt();
				System.out.println("role3[" + i + "]：" + role3[i]);
			}

			if (tamount == 1)
			{
				switch (orderType)
				{
				case 18:
					// In the single-target case only role3[0] is tested. For example, count 2 with
					// role3 = {0, 5} still selects the overload without role3.
					if (count > 0 && role3[0] != 0)
					{
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], true,
								true, role3[0], range));
					} else
					{
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], true,
								true, range));
					}
					break;
				case 19:
					if (count > 0 && role3[0] != 0)
					{
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], role3[0],
								range));
					} else
					{
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], range));
					}
					break;
				case 20:
					if (count > 0 && role3[0] != 0)
					{
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], role3[0],
								range));
					} else
					{
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], range));
					}
					break;
				case 21:
					if (count > 0 && role3[0] != 0)
					{
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], role3[0],
								range));
					} else
					{
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID[0], b1[0],
								b2[0], winjured[0], skillLev, isDie[0], range));
					}
					break;
				}
			} else
			{
				switch (orderType)
				{
				case 18:
					// In the multi-target case the role3 overload is used if any entry is nonzero.
					// For example, {0, 5} sets exist and passes the whole array.
					boolean exist = false;
					for (int i = 0; i < count; i++)
					{
						if (role3[i] != 0)
						{
							exist = true;
							break;
						}
					}
					if (exist)
					{
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, role3, range));
					} else
					{
						vecScript.addElement(new Script17(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, range));
					}
					break;
				case 19:
					exist = false;
					for (int i = 0; i < count; i++)
					{
						if (role3[i] != 0)
						{
							exist = true;
							break;
						}
					}
					if (exist)
					{
						// Script18 and Script15 take two extra true flags in their array
						// overloads, while Script16 does not. Script17 takes the flags in both
						// forms.
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, true, true,
								role3, range));
					} else
					{
						vecScript.addElement(new Script18(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, true, true, range));
					}
					break;
				case 20:
					exist = false;
					for (int i = 0; i < count; i++)
					{
						if (role3[i] != 0)
						{
							exist = true;
							break;
						}
					}
					if (exist)
					{
						System.out.println("33333333333333333333333333333333333");
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, true, true,
								role3, range));
					} else
					{
						System.out.println("44444444444444444444444444444444444444");
						vecScript.addElement(new Script15(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, true, true, range));
					}
					break;
				case 21:
					exist = false;
					for (int i = 0; i < count; i++)
					{
						if (role3[i] != 0)
						{
							exist = true;
							break;
						}
					}
					if (exist)
					{
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, role3, range));
					} else
					{
						vecScript.addElement(new Script16(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, SNID, TID, b1, b2,
								winjured, skillLev, isDie, range));
					}
					break;
				}
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			System.out.println("package battle createScript9 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 10. It reads one role key and builds Script19, which gets only the unsorted
	 * show vector among the three vectors.
	 */
	private void createScript10(GameDataInputStream gdis)
	{
		try
		{
			int roleKey = gdis.readInt();
			vecScript.addElement(new Script19(vecScript, htRole, vecUnSortShow,
					battleCam, effImgManage, roleKey));
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript10 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 26. It reads a type byte, an mp byte, a key and a byte-counted list of HID/TID
	 * int pairs. A count of exactly 1 uses Script20's scalar overload, and any other count,
	 * including 0, passes both arrays.
	 */
	private void createScript11(GameDataInputStream gdis)
	{
		try
		{
			byte type = gdis.readByte(); // 类型
			byte addMp = gdis.readByte(); // 回复法力

			int key = gdis.readInt();
			byte count = gdis.readByte();
			int[] HID = new int[count];
			int[] TID = new int[count];
			for (int i = 0; i < count; i++)
			{
				HID[i] = gdis.readInt();
				TID[i] = gdis.readInt();
			}
			if (count == 1)
			{
				vecScript.addElement(new Script20(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, key, HID[0],
						TID[0], type, addMp));
			} else
			{
				vecScript.addElement(new Script20(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, key, HID, TID,
						type, addMp));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript11 error "
					+ e.toString());
		}
	}

	/**
	 * Handles codes 22–25 and 27. It reads range, key and a byte-counted list of int/flag pairs. A
	 * count of 1 picks scalar overloads and any other count picks array overloads.
	 */
	private void createScript12(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			byte range = gdis.readByte();
			int key = gdis.readInt();
			byte count = gdis.readByte();
			int[] array = new int[count];
			boolean[] array1 = new boolean[count];
			for (int i = 0; i < count; i++)
			{
				array[i] = gdis.readInt();
				array1[i] = gdis.readBoolean();
			}
			if (count == 1)
			{
				switch (orderType)
				{
				// The code-to-class mapping is 22 to Script25, 23 to Script23, 24 to Script24, 25
				// to Script26 and 27 to Script22. Script22 is the only one built without
				// damageShow.
				case 22:
					vecScript.addElement(new Script25(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array[0], array1[0], range));
					break;
				case 23:
					vecScript.addElement(new Script23(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array[0], array1[0], range));
					break;
				case 24:
					vecScript
							.addElement(new Script24(vecScript, htRole,
									vecSortShow, vecUnSortShow, battleCam,
									effImgManage, damageShow, key, array[0],
									array1[0], true, range));
					break;
				case 25:
					vecScript.addElement(new Script26(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array[0], array1[0], range));
					break;
				case 27:
					vecScript.addElement(new Script22(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							key, array[0], array1[0], range));
					break;
				}
			} else
			{
				switch (orderType)
				{
				case 22:
					vecScript.addElement(new Script25(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array, array1, range));
					break;
				case 23:
					vecScript.addElement(new Script23(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array, array1, range));
					break;
				case 24:
					// The array overloads of Script24 and Script22 take extra true flags: three
					// for Script24 and two for Script22. The scalar Script24 takes one.
					vecScript.addElement(new Script24(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array, array1, true, true, true,
							range));
					break;
				case 25:
					vecScript.addElement(new Script26(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							damageShow, key, array, array1, range));
					break;
				case 27:
					vecScript.addElement(new Script22(vecScript, htRole,
							vecSortShow, vecUnSortShow, battleCam, effImgManage,
							key, array, array1, true, true, range));
					break;
				}
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript12 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 62. It reads a key, a byte-counted int list and a trailing amount byte, then
	 * builds Script47. The list and the amount byte are read before the code check, so they are
	 * always consumed.
	 */
	private void createStateType(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			int key = gdis.readInt();
			byte count = gdis.readByte();
			int[] b = new int[count];
			for (int i = 0; i < count; i++)
			{
				b[i] = gdis.readInt();
			}
			byte amount = gdis.readByte();
			if (orderType == 62)
			{
				// 通用的状态行动。
				vecScript.addElement(new Script47(vecScript, htRole,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, key, b, amount));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Handles codes -8, -7, -5, -2, 0, 11, 15, 60 and 61, which carry only one key. Script39 gets
	 * the order code to tell them apart. A failure here is printed but not passed to
	 * Battle.sendex.
	 */
	private void createScript13(byte orderType, GameDataInputStream gdis)
	{
		try
		{
			int key = gdis.readInt();
			vecScript.addElement(new Script39(vecScript, htRole, vecUnSortShow,
					battleCam, effImgManage, key, orderType));
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("package battle createScript13 error "
					+ e.toString());
		}

	}

	/**
	 * Handles code -6. It reads a key, an int x and a death flag, and builds Script41.
	 */
	private void createScript14(GameDataInputStream gdis)
	{
		try
		{
			int key = gdis.readInt();
			int x = gdis.readInt();
			boolean die = gdis.readBoolean();

			vecScript.addElement(new Script41(vecScript, htRole, vecRun,
					vecSortShow, battleCam, effImgManage, damageShow, key, x,
					die));
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript14 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 30. It reads ten fields in a fixed order: back key, index, a byte key index, x,
	 * y, key, father key, a byte z, a crit flag and a byte mutation value. It passes them all to
	 * Script29.
	 */
	private void createScript15(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int index = gdis.readInt();
			byte keyIndex = gdis.readByte();
			int x = gdis.readInt();
			int y = gdis.readInt();
			int key = gdis.readInt();
			int tFatherKey = gdis.readInt();
			byte z = gdis.readByte();
			boolean isBaoji = gdis.readBoolean();
			byte mutationLJX = gdis.readByte();

			vecScript.addElement(new Script29(vecScript, htRole, vecRun,
					vecSortShow, vecUnSortShow, battleCam, effImgManage,
					damageShow, backKey, index, keyIndex, x, y, key, tFatherKey,
					z, isBaoji, mutationLJX));
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript15 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 16. It reads a back key, an int x and two bytes (direction and level), and
	 * builds Script28.
	 */
	private void createScript16(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int x = gdis.readInt();
			byte roleDir = gdis.readByte();
			byte tzLev = gdis.readByte();

			vecScript.addElement(new Script28(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, damageShow,
					backKey, x, roleDir, tzLev));
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript16 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 38. It reads a fixed header, one target record, then myhj and a byte-counted
	 * int list. The longer Script30 overload is used only when myhj is nonzero or the list is
	 * non-empty; for example, myhj 0 with a count of 0 gives the short overload.
	 */
	private void createScript17(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int skillId = gdis.readInt();
			int zCenter = gdis.readInt();
			byte range = gdis.readByte();
			byte z = gdis.readByte();
			int autoBoKey = gdis.readInt();
			boolean isBaoji = gdis.readBoolean();

			// HID1 and TID1 are read as single bytes here, not ints.
			byte HID1 = gdis.readByte();
			byte TID1 = gdis.readByte();
			int d1 = gdis.readInt();
			byte x = gdis.readByte();
			boolean die = gdis.readBoolean();

			int myhj = gdis.readInt();
			byte amount1 = gdis.readByte();
			int[] array = new int[amount1];
			for (int i = 0; i < amount1; i++)
				array[i] = gdis.readInt();
			if (myhj != 0 || amount1 > 0)
				vecScript.addElement(new Script30(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillId, zCenter, range, z,
						autoBoKey, isBaoji, HID1, TID1, d1, x, die,
						(short) 0, myhj, array));
			else
				vecScript.addElement(new Script30(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillId, zCenter, range, z,
						autoBoKey, isBaoji, HID1, TID1, d1, x, die,
						(short) 0));

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript17 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 39. The auto key is a length-prefixed int array, and each of the cnt entries
	 * reads an int, two bytes, an int and a flag. The same myhj/list rule as createScript17 picks
	 * the Script31 overload.
	 */
	private void createScript18(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int skillId = gdis.readInt();
			byte range = gdis.readByte();
			byte z = gdis.readByte();
			int[] autoBoKey = gdis.readIntArray();

			boolean isBaoji = gdis.readBoolean();
			byte cnt = gdis.readByte();
			int[] zArray = new int[cnt];
			byte[] tdArray = new byte[cnt];
			byte[] boArray = new byte[cnt];
			int[] dArray = new int[cnt];
			boolean[] dieArray = new boolean[cnt];

			for (int i = 0; i < cnt; i++)
			{
				zArray[i] = gdis.readInt();
				tdArray[i] = gdis.readByte();
				boArray[i] = gdis.readByte();
				dArray[i] = gdis.readInt();
				dieArray[i] = gdis.readBoolean();
			}
			// initDead is a single byte read after the whole entry list.
			byte initDead = gdis.readByte();

			int myhj = gdis.readInt();
			byte amount1 = gdis.readByte();
			int[] array = new int[amount1];
			for (int i = 0; i < amount1; i++)
				array[i] = gdis.readInt();

			if (myhj != 0 || amount1 > 0)
				vecScript.addElement(new Script31(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillId, zArray, range, z,
						autoBoKey, isBaoji, tdArray, boArray, dArray, initDead,
						dieArray, (short) 0, myhj, array));
			else
				vecScript.addElement(new Script31(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillId, zArray, range, z,
						autoBoKey, isBaoji, tdArray, boArray, dArray, initDead,
						dieArray, (short) 0));

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript18 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 40. Each entry reads an int, a byte and an int. A trailing initDead byte
	 * follows, and all of it goes to Script32.
	 */
	private void createScript19(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int skillId = gdis.readInt();
			byte cnt = gdis.readByte();
			int[] zArray = new int[cnt];
			byte[] tdArray = new byte[cnt];

			int[] dArray = new int[cnt];

			for (int i = 0; i < cnt; i++)
			{
				zArray[i] = gdis.readInt();
				tdArray[i] = gdis.readByte();
				dArray[i] = gdis.readInt();
			}
			byte initDead = gdis.readByte();

			vecScript.addElement(new Script32(vecScript, htRole, vecRun,
					vecSortShow, vecUnSortShow, battleCam, effImgManage,
					damageShow, backKey, skillId, zArray, tdArray, dArray,
					initDead));

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript19 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 41. It reads a back key, a skill id and a byte-counted int list for Script33.
	 */
	private void createScript20(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int skillId = gdis.readInt();
			byte cnt = gdis.readByte();
			int[] zArray = new int[cnt];

			for (int i = 0; i < cnt; i++)
			{
				zArray[i] = gdis.readInt();
			}

			vecScript.addElement(new Script33(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, damageShow,
					backKey, skillId, zArray));

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript20 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 42. Entries are int, byte, byte, int, without the death flag that
	 * createScript18's entries carry. Then initDead and the myhj/list pair follow, and the same
	 * rule as createScript17 picks the Script34 overload.
	 */
	private void createScript21(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int skillId = gdis.readInt();
			byte range = gdis.readByte();
			byte z = gdis.readByte();
			int zCenter = gdis.readInt();
			byte cnt = gdis.readByte();
			int[] zArray = new int[cnt];
			byte[] tdArray = new byte[cnt];
			byte[] boArray = new byte[cnt];
			int[] dArray = new int[cnt];

			for (int i = 0; i < cnt; i++)
			{
				zArray[i] = gdis.readInt();
				tdArray[i] = gdis.readByte();
				boArray[i] = gdis.readByte();
				dArray[i] = gdis.readInt();
			}
			byte initDead = gdis.readByte();

			int myhj = gdis.readInt();
			byte amount1 = gdis.readByte();
			int[] array = new int[amount1];
			for (int i = 0; i < amount1; i++)
				array[i] = gdis.readInt();
			if (myhj != 0 || amount1 > 0)
				vecScript.addElement(new Script34(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillId, zArray, range, z,
						zCenter, tdArray, boArray, dArray, initDead,
						myhj, array));
			else
				vecScript.addElement(new Script34(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, skillId, zArray, range, z,
						zCenter, tdArray, boArray, dArray, initDead));

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript21 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code -3. It reads a back key and a byte direction, and Script40 gets only vecScript
	 * and htRole besides them.
	 */
	private void createScript22(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			byte dir = gdis.readByte();

			vecScript.addElement(new Script40(vecScript, htRole, backKey, dir));
		} catch (Exception e)
		{
			Battle.sendex(e);
			System.out.println("package battle createScript22 error "
					+ e.toString());
		}

	}

	/**
	 * Handles code 43. It reads a header and a byte-counted target list, then tzLev, range,
	 * zCenter and a crit flag, then a nested type byte that selects one of four Script35 layouts.
	 * Any other type appends nothing.
	 */
	private void createScript23(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int z = gdis.readInt();
			int autoBoKey = gdis.readInt();
			byte cnt = gdis.readByte();
			int[] rArray = new int[cnt];
			int[] tidArray = new int[cnt];
			int[] snArray = new int[cnt];
			byte[] b1Array = new byte[cnt];
			byte[] b2Array = new byte[cnt];

			// Entries here end with the sn int, after the two state bytes. In createScript7's
			// random list, sn comes before them.
			for (int i = 0; i < cnt; i++)
			{
				rArray[i] = gdis.readInt();
				tidArray[i] = gdis.readInt();
				b1Array[i] = gdis.readByte();
				b2Array[i] = gdis.readByte();
				snArray[i] = gdis.readInt();
			}
			byte tzLev = gdis.readByte();
			byte range = gdis.readByte();

			int zCenter = gdis.readInt();
			boolean isBaoji = gdis.readBoolean();

			byte type = gdis.readByte();
			// Unlike createScript3, types 7 and 9 are not in this group. This layout reads a
			// keyType byte plus a byte-counted ZData list instead of a mutation int and crit flag.
			if (type == 31 || type == 17 || type == 47 || type == 49)
			{
				byte len0 = gdis.readByte();
				byte changeX0 = gdis.readByte();
				int key0 = gdis.readInt();
				byte keyType0 = gdis.readByte();
				byte computerAmount0 = gdis.readByte();
				ZData[] computerArray0 = new ZData[computerAmount0]; // 处理客户端运算的（用于展示的数据）
				for (int i = 0; i < computerAmount0; i++)
				{
					computerArray0[i] = new ZData(gdis);
				}

				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, z, autoBoKey, len0, changeX0,
						key0, keyType0, rArray, tidArray, b1Array, b2Array,
						snArray, tzLev, range, zCenter, isBaoji,
						computerArray0, (short) 0));

				return;
			} else if (type == 8)
			{
				// Type 8 reads length-prefixed byte and int arrays, and Script35 gets null as its
				// last argument.
				byte[] len3 = gdis.readByteArray();
				byte changeX3 = gdis.readByte();
				int[] keys3 = gdis.readIntArray();

				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, z, autoBoKey, len3, changeX3,
						keys3, rArray, tidArray, b1Array, b2Array, snArray,
						tzLev, range, zCenter, isBaoji, null));

				return;
			} else if (type == 34)
			{
				byte len = gdis.readByte();
				byte changeX = gdis.readByte();
				int[] keys = gdis.readIntArray();

				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, z, autoBoKey, len, changeX, keys,
						rArray, tidArray, b1Array, b2Array, snArray, tzLev,
						range, zCenter, isBaoji, (short) 0));

				return;
			} else if (type == 33)
			{
				// Type 33 reads a keyType byte after the key, which createScript3's type 33 layout
				// does not have.
				byte len = gdis.readByte();
				byte changeX = gdis.readByte();
				int key = gdis.readInt();
				byte keyType = gdis.readByte();

				vecScript.addElement(new Script35(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam, effImgManage,
						damageShow, backKey, z, autoBoKey, len, changeX, key,
						keyType, rArray, tidArray, b1Array, b2Array, snArray,
						tzLev, range, zCenter, isBaoji, (short) 0));

				return;
			}

		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript23 error "
					+ e.toString());
		}
	}

	/**
	 * Handles code 2. It reads a back key and a dead flag for Script42.
	 */
	private void createScript24(GameDataInputStream gdis)
	{
		try
		{// key,isDead
			int backKey = gdis.readInt();
			boolean isDead = gdis.readBoolean();

			vecScript.addElement(new Script42(vecScript, htRole, vecRun,
					vecSortShow, battleCam, effImgManage, backKey, isDead));
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("package battle createScript24 error "
					+ e.toString());
			Battle.sendex(e);
		}
	}

	/**
	 * Handles code -12. It reads a key and a byte offset for Script43.
	 */
	private void createScript25(GameDataInputStream gdis)
	{
		try
		{
			int key = gdis.readInt();
			byte addz = gdis.readByte();

			vecScript.addElement(new Script43(vecScript, htRole, vecUnSortShow,
					battleCam, effImgManage, key, addz));
		} catch (Exception e)
		{
			System.out.println("package battle createScript25 error "
					+ e.toString());
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Handles code 44. It reads a back key, an int direction and a byte-counted list of tid/ct int
	 * pairs. A count of 1 uses Script44's scalar overload, and any other count passes both arrays.
	 */
	private void createScript26(GameDataInputStream gdis)
	{
		try
		{
			int backKey = gdis.readInt();
			int dir = gdis.readInt();
			byte cnt = gdis.readByte();
			int[] tidArray = new int[cnt];
			int[] ctArray = new int[cnt];

			for (int i = 0; i < cnt; i++)
			{
				tidArray[i] = gdis.readInt();
				ctArray[i] = gdis.readInt();
			}

			if (cnt == 1)
			{
				vecScript.addElement(new Script44(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, backKey,
						tidArray[0], dir, ctArray[0]));
			} else
			{
				vecScript.addElement(new Script44(vecScript, htRole, vecSortShow,
						vecUnSortShow, battleCam, effImgManage, backKey,
						tidArray, dir, ctArray));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
			System.out.println("package battle createScript26 error "
					+ e.toString());
		}

	}

	/**
	 * Handles code -23. It reads three ints (key, b10, b11) for Script45.
	 */
	private void createScript27(GameDataInputStream gdis)
	{
		try
		{
			int key = gdis.readInt();
			int b10 = gdis.readInt();
			int b11 = gdis.readInt();

			vecScript.addElement(new Script45(vecScript, htRole, vecSortShow,
					vecUnSortShow, battleCam, effImgManage, key, b10, b11));
		} catch (Exception e)
		{
			Battle.sendex(e);
			e.printStackTrace();
		}
	}

	/**
	 * Same as createScript1, but the computed display data is read from the
	 * stream.
	 * 
	 * @param gdis
	 */
	private void createScript28(byte order, GameDataInputStream gdis)
	{
		try
		{
			// The header matches createScript1's up to the crit flag. A byte-counted ZData list
			// follows, each entry read by its own constructor, and then the role key.
			boolean isRandom = gdis.readBoolean();

			byte backType = gdis.readByte();
			int skillId = gdis.readInt();
			int z = gdis.readInt();
			byte b1 = gdis.readByte();
			byte b2 = gdis.readByte();
			int r = gdis.readInt();
			boolean isBaoji = gdis.readBoolean();
			byte computerAmount1 = gdis.readByte();
			ZData[] computerArray = new ZData[computerAmount1];
			for (int i = 0; i < computerArray.length; i++)
				computerArray[i] = new ZData(gdis);
			int roleKey = gdis.readInt();
			BattleRoleConnect attacker = null;
			if (roleKey != 0)
				attacker = (BattleRoleConnect) htRole
						.get(String.valueOf(roleKey));
			if (!isRandom)
			{
				// Unlike createScript1, this backType switch also covers orders 47 and 49. It maps
				// backType to Script1–Script6 the same way, always passes order byte 31 and range
				// 0, and appends nothing for other backType values.
				if (order == 31 || order == 17 || order == 9 || order == 47
						|| order == 49)
				{
					switch (backType)
					{
					case 0:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0,
									roleKey));
						} else
						{
							vecScript.addElement(new Script1(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0));
						}
						break;
					case 1:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0,
									roleKey));
						} else
						{
							vecScript.addElement(new Script2(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0));
						}
						break;
					case 2:
					case 3:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0,
									roleKey));
						} else
						{
							vecScript.addElement(new Script3(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0));
						}
						break;
					case 4:
					case 5:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, (short) 0, false,
									roleKey));
						} else
						{
							vecScript.addElement(new Script4(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, (short) 0, false));
						}
						break;
					case 6:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, (short) 0,
									roleKey));
						} else
						{
							vecScript.addElement(new Script5(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, (byte) 1, isBaoji,
									(byte) 31, computerArray, (short) 0));
						}
						break;
					case 7:
					case 8:
					case 9:
						if (roleKey != 0)
						{
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0,
									roleKey));
						} else
						{
							vecScript.addElement(new Script6(vecScript, htRole,
									vecRun, vecSortShow, vecUnSortShow,
									battleCam, effImgManage, damageShow,
									skillId, z, b1, b2, r, isBaoji, true, true,
									(byte) 31, computerArray, (short) 0));
						}
						break;
					}
				} else if (order == 7)
				{
					// Order 7 builds Script21 with the read display data and range 0, adding
					// roleKey as a trailing argument when it is nonzero.
					if (roleKey != 0) {
						vecScript.addElement(new Script21(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, computerArray, (short) 0,
								roleKey));
					} else {
						vecScript.addElement(new Script21(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, computerArray, (short) 0));
					}
				} else if (order == 33)
				{
					if (roleKey != 0) {
						vecScript.addElement(new Script9(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, true, true, (byte) 33, (short) 0,
								roleKey));
					} else {
						vecScript.addElement(new Script9(vecScript, htRole,
								vecRun, vecSortShow, vecUnSortShow, battleCam,
								effImgManage, damageShow, skillId, z, b1, b2,
								r, isBaoji, true, true, (byte) 33, (short) 0));
					}
				}
			} else
			{ // 随机
				// Random variant: a signed byte count, then per target three ints, two state bytes
				// and a flag. The already-read ZData array is passed on.
				byte cnt = gdis.readByte();

				int[] roleKeyArray = new int[cnt];
				int[] r1Array = new int[cnt];
				int[] tidArray = new int[cnt];
				byte[] b1Array = new byte[cnt];
				byte[] b2Array = new byte[cnt];
				boolean[] beBoArray = new boolean[cnt];

				for (int i = 0; i < cnt; i++)
				{
					roleKeyArray[i] = gdis.readInt();
					r1Array[i] = gdis.readInt();
					tidArray[i] = gdis.readInt();
					b1Array[i] = gdis.readByte();
					b2Array[i] = gdis.readByte();
					beBoArray[i] = gdis.readBoolean();
				}
				// The random Script12 gets the actual order code, whereas the backType switch
				// above passes the constant 31.
				vecScript.addElement(new Script12(vecScript, htRole, vecRun,
						vecSortShow, vecUnSortShow, battleCam,
						effImgManage, damageShow, r, skillId, z, b1, b2,
						order, isBaoji, roleKeyArray, r1Array,
						tidArray, b1Array, b2Array, beBoArray,
						computerArray, (short) 0));
			}
		} catch (Exception e)
		{
			Battle.sendex(e);

			System.out.println("package battle createScript1 error "
					+ e.toString());
		}
	}
}
