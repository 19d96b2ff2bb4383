#!/usr/bin/env python3
# -*- coding: utf-8 -*-
"""Makes the committed placeholder art, sounds and data files of the client, once, by hand:

    python3 tools/make_placeholders.py

It writes into src/main/assets/ (image packs, loose images, data files, config.txt) and
src/main/res/raw/ (silent sounds). Standard library only; the output is the same on every run.
The build does not run it.

Placeholders are plain: one solid shape each, colours that tell kinds and a control's states
apart, light text on dark fills, and a word (5x7 block letters of this script) where a button or
a word image has no art. Formats follow the readers in the code:
  - image packs: torleNia/ImageManage (int key, short n, n x {UTF name, int offset}; the record at
    offset+key is int len + PNG bytes);
  - frame animations (log.img, quickeffect*.img, object<n>.img): other/PictureControl + FrameInfo;
  - data files: the readers named at each writer below (big-endian, DataOutput UTF).
"""
import os
import struct
import zlib

ROOT = os.path.normpath(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
SOURCE = os.path.join(ASSETS, 'res', 'source')
RAW = os.path.join(ROOT, 'src', 'main', 'res', 'raw')

SCREEN_W, SCREEN_H = 1440, 960      # ysj/main/GameView logical size (height follows the display)

# ---------------------------------------------------------------------------------------------
# PNG canvas with a 5x7 block font
# ---------------------------------------------------------------------------------------------
FONT = {'A': '0e11111f111111', 'B': '1e11111e11111e', 'C': '0e11101010110e', 'D': '1c12111111121c',
        'E': '1f10101e10101f', 'F': '1f10101e101010', 'G': '0e11101711110f', 'H': '1111111f111111',
        'I': '0e04040404040e', 'J': '0702020202120c', 'K': '11121418141211', 'L': '1010101010101f',
        'M': '111b1515111111', 'N': '11111915131111', 'O': '0e11111111110e', 'P': '1e11111e101010',
        'Q': '0e11111115120d', 'R': '1e11111e141211', 'S': '0f10100e01011e', 'T': '1f040404040404',
        'U': '1111111111110e', 'V': '11111111110a04', 'W': '1111111515150a', 'X': '11110a040a1111',
        'Y': '1111110a040404', 'Z': '1f01020408101f', '0': '0e11131519110e', '1': '040c040404040e',
        '2': '0e11010204081f', '3': '1f02040201110e', '4': '02060a121f0202', '5': '1f101e0101110e',
        '6': '0608101e11110e', '7': '1f010204080808', '8': '0e11110e11110e', '9': '0e11110f01020c',
        '+': '0004041f040400', '-': '0000001f000000', '.': '00000000000c0c', '%': '18190204081303',
        '~': '00000815020000', '/': '00010204081000', ':': '000c0c000c0c00', '?': '0e110102040004',
        '!': '04040404040004', '<': '02040810080402', '>': '08040201020408', '(': '02040808080402',
        ')': '08040202020408', ' ': '00000000000000'}

CLEAR = (0, 0, 0, 0)
SHADE = (0, 0, 0, 255)


class Canvas(object):
    def __init__(self, w, h, bg=CLEAR):
        self.w, self.h = w, h
        self.px = bytearray(bytes(bg) * (w * h))

    def rect(self, x, y, w, h, c):
        x0, y0, x1, y1 = max(0, x), max(0, y), min(self.w, x + w), min(self.h, y + h)
        if x0 >= x1 or y0 >= y1:
            return
        row = bytes(c) * (x1 - x0)
        for yy in range(y0, y1):
            o = (yy * self.w + x0) * 4
            self.px[o:o + len(row)] = row

    def border(self, x, y, w, h, t, c):
        self.rect(x, y, w, t, c)
        self.rect(x, y + h - t, w, t, c)
        self.rect(x, y, t, h, c)
        self.rect(x + w - t, y, t, h, c)

    def ellipse(self, x, y, w, h, c):
        rx, ry = w / 2.0, h / 2.0
        for yy in range(h):
            dy = (yy + 0.5 - ry) / ry
            if dy * dy > 1:
                continue
            half = rx * (1 - dy * dy) ** 0.5
            x0 = int(round(rx - half))
            self.rect(x + x0, y + yy, max(1, w - 2 * x0), 1, c)

    def triangle(self, direction, c):
        # a solid arrow head filling the canvas, pointing left/right/up/down
        w, h = self.w, self.h
        if direction in ('left', 'right'):
            for xx in range(w):
                span = h * (xx + 1) // w if direction == 'right' else h * (w - xx) // w
                span = h - span + 1
                top = (h - span) // 2
                self.rect(xx, top, 1, span, c)
        else:
            for yy in range(h):
                span = w * (yy + 1) // h if direction == 'down' else w * (h - yy) // h
                span = w - span + 1
                left = (w - span) // 2
                self.rect(left, yy, span, 1, c)

    def text(self, s, x, y, scale, c, shadow=True):
        for dx, dy, col in (((scale, scale, SHADE),) if shadow else ()) + ((0, 0, c),):
            cx = x + dx
            for ch in s:
                rows = FONT.get(ch, FONT['?'])
                for r in range(7):
                    bits = int(rows[r * 2:r * 2 + 2], 16)
                    for b in range(5):
                        if bits & (0x10 >> b):
                            self.rect(cx + b * scale, y + dy + r * scale, scale, scale, col)
                cx += 6 * scale

    def center_text(self, s, scale, c, y=None):
        tw = len(s) * 6 * scale - scale
        th = 7 * scale
        self.text(s, (self.w - tw) // 2, (self.h - th) // 2 if y is None else y, scale, c)

    def png(self):
        raw = b''.join(b'\x00' + bytes(self.px[y * self.w * 4:(y + 1) * self.w * 4]) for y in range(self.h))

        def chunk(t, d):
            return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
        return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', self.w, self.h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def fit_scale(label, w, h, maxscale=3):
    # largest whole scale at which the label fits the box (0 = does not fit)
    for s in range(maxscale, 0, -1):
        if len(label) * 6 * s - s <= w - 4 and 7 * s <= h - 4:
            return s
    return 0


def wrap_label(label, w, h):
    # one line if it fits at scale 1, else two lines cut at a space or at the width
    per = max(1, (w - 4) // 6)
    if len(label) <= per or h < 22:
        return [label[:per]]
    cut = label.rfind(' ', 0, per + 1)
    cut = per if cut <= 0 else cut
    return [label[:cut].strip(), label[cut:].strip()[:per]]
# Image names each pack is asked for (literal names and the names its loops build), without ".png".
# "a{0-3}b" stands for a0b..a3b and "p_[x,y]" for p_x, p_y. The glyph sets number_<L>_<c> and num_<c>
# are made in glyph_names(); the data-dependent ranges are added in open_names().
NAMES = {
	1: ('battlemap.img', 'boss caodi chengshi dixiashi dongxue nidi shamo '),
	2: ('itemicon.img', '252 271 371 372 374 376 3997697 4 421 425 429 463 464 480 510 8 wen '),
	3: ('skillicon.img', ''),
	4: ('effect.img', 'block_flash{0-15} boom_effect_{0-14} bust_back_halo flash{0-18} science{0-20} rect_flash{0-2} '
		'select_arrow skilldelayfx_{1-11} special_1_{0-5} special_2_{1-11} starflash_{1-9} '
		'task_[flya0,flya1,flyb0,flyb1,flyc0,flyc1,flyd0,flyd1] '),
	5: ('ui.img', 'Icon_mail_01 Icon_mail_02 Paper_11 Paper_Talk_03 amount_[bg,minus,plus,wheel] amount_minus_small '
		'amount_plus_small angle arrow arrow1 arrowbtn arrow{3-5} bg block corner curtain f ff frame1 frame3 gem '
		'gold hp hp2 jarrow1 jarrow2 line linear line{2-13} lock mp mp2 plank plant r rect{1-15} round roundtip '
		'roundtips shadow shadow1 star strip strip10 strip11 strip{3-8} taskfinish wg whitarrow b_hp b_mp '
		'bak_light black_button_off black_button_on bottom_area btn_soul btn_task_back_nor bust_back_blue '
		'bust_back_red button_rect button_rect_back button_word_buy button_word_unload exp_strip exp_strip_shadow '
		'frame_[button{1-4},button{1-4}_light,z3] '
		'function_icon_[add,advanced,alliance,allocate,appoint,aprecall,artifact,auction,authorize,buy,cancel,career,challenge,consign,convey,create,design,destiny,disband,discard,dismantle,divine,equip,evolution,exchangeshop,exit,explanation,extract,fixed,friend,function,fusion,gold,guarderteam,guess,guildexit,honor,hostile,immolate,info,injuries,insert,invite,kick,mall,match,member,merge,military,move,mysticshop,periphery,ping,play,prop,quench,random,recharge,record,redemption,reform,reincarnation,remove,reshape,secret,sell,shop,state,station,storage,strengthen,unlock,use] '
		'function_icon_match_exit get_prop_title hp_strip income_arrow j_frame3 menu_button_back mp_strip '
		'name_bar name_strip pickout_title progress_background progress_frame prop_block prop_shadow '
		's1title_1image screen_title_advanced_larger screen_title_auction_larger screen_title_bank_larger '
		'screen_title_career_larger screen_title_challenge_larger screen_title_consign_larger '
		'screen_title_create_larger screen_title_depot_larger screen_title_design_larger '
		'screen_title_destiny_larger screen_title_divine_larger screen_title_dungeon_larger screen_title_evolution_larger '
		'screen_title_equip_larger screen_title_exchangeshop_larger screen_title_friend_larger '
		'screen_title_fusion_larger screen_title_honorshop_larger screen_title_immolate_larger '
		'screen_title_mail_larger screen_title_mall_larger screen_title_military_larger '
		'screen_title_mysticshop_larger screen_title_plunder_larger screen_title_prop_larger '
		'screen_title_quench_larger screen_title_rank_larger screen_title_recall_larger '
		'screen_title_recharge_larger screen_title_record_larger screen_title_redemption_larger '
		'screen_title_reshape_larger screen_title_secret_larger screen_title_shield_larger '
		'screen_title_shop_larger screen_title_smelting_larger screen_title_soul_larger '
		'screen_title_sports_larger screen_title_state_larger screen_title_strengthen_larger '
		'screen_title_tournament_larger screen_title_tournamentshop_larger screen_title_tower_larger slip_arrow '
		'slip_block small_block small_ui_menu_bg status_[exp,hp,lv,mp,next] status_hp_strip status_level_strip '
		'status_mp_strip strip_shadow strip_small talent_bg_off talent_bg_on task_skip task_state_frame tip_rect '
		'title_area_transfer '
		'title_[bottom,everydayreward,finals,frame1,frame2,line,quest,shadow,skillstudy,tacticalword] '
		'title_figure_state title_mercenary_enjoy title_server_battle ui_button_[back,back1,off,off1,on,on1] '
		'ui_icon_maplocation ui_menu_word_leaveteam_off ui_menu_word_leaveteam_on ui_timg '
		'ui_title_word_equipment_off ui_title_word_equipment_on ui_title_word_fashion_off '
		'ui_title_word_fashion_on ui_title_word_skill_off ui_title_word_skill_on ui_title_word_status_off '
		'ui_title_word_status_on ui_word_associate_off ui_word_associate_on ui_word_collection_off '
		'ui_word_collection_on ui_word_daysport_off ui_word_daysport_on ui_word_equipment_off '
		'ui_word_equipment_on ui_word_exchange_cargo_consumables_off ui_word_exchange_cargo_consumables_on '
		'ui_word_exchange_cargo_formula_off ui_word_exchange_cargo_formula_on ui_word_exchange_cargo_material_off '
		'ui_word_exchange_cargo_material_on ui_word_exchange_cargo_special_off ui_word_exchange_cargo_special_on '
		'ui_word_fashion_off ui_word_fashion_on ui_word_fusionstatus_off ui_word_fusionstatus_on ui_word_job_off '
		'ui_word_job_on ui_word_npc_off ui_word_npc_on ui_word_suitstatus_off ui_word_suitstatus_on '
		'ui_word_task_off ui_word_task_on ui_word_team_off ui_word_team_on ui_word_weeksport_off '
		'ui_word_weeksport_on x_off x_on '),
	6: ('icon.img', 'bag bagjia chance clock grass head loading{0-3} luck pkz thumbtack battle_icon '
		'block_[blue,green,orange,purple,red,white] blue_potion box_[copper,gold,silver,wood] '
		'icon_[addprop,exp,gem,honor,imperialcrown,inbattle,mail,money,new,point,refresh,right,shop,star,test,vip,warning] '
		'icon_battle_ready icon_online_reward '
		'icon_state_[agi,atk,avo,com,con,ctk,cts,def,destiny,eve,fire,foc,guard,hit,inv,load,luk,mag,med,par,pluralism,rat,sna,soil,spi,str,swi,water,wind,wis] '
		'label_new lucky_draw menu_icon_[about,build,exit,help,system,write] menu_icon_music_off '
		'menu_icon_music_on red_potion role_shadow rune_[2,5,7] rune_gray_2 '
		'server_state_[00,01,02,{10-12},{20-22},{30-32}] skip_1 skip_2 '),
	7: ('word.img', 'amount_word_[10,100,5,max,min] bigbutton_word_confirm_off bigbutton_word_confirm_on '
		'bigbutton_word_register_off bigbutton_word_register_on bigbutton_word_return_off '
		'bigbutton_word_return_on eg_word_[character,guarder,point] eg_word_t_[point,rank,todaypoint] '
		'function_word_[add,buy,changejob,check,discard,discharge,equip,equipmentlock,insert,sell,split,use] '
		'gemrunrunhappy goldrunrunhappy j_word_[expend,intensify,level,lock,part,specialskill] '
		'j_word_specialskill_small job_word_{1-15} label_word_[about,bag,exit,help,music] make_word_make '
		'make_word_material menu_word_[about,bag,exit,help,music] title_fullmercenary '
		'word_[accept,add,agree,alchemy,allinclude,allselect,announcement,apply,area,askrestore,batch,battle,bonus,buy,cancel,cargolist,cargoprice,challenge,changejob,changename,choosereward,close,closed,combatup,competitionisover,complete,confirm,consign,consigntime,context,cpvpoint,cryptolalia,cuisine,delete,deposit,detailed,down,editor,equip,evolution,expand,explain,extract,finish,floor,forge,free,friend,from,fusion,fusionlist,gamespeed,gem,getreward,giveup,goto,growth,hasfinish,hireprice,immolate,include,integral,introduction,items,jf,jobpoint,jump,leader,lost,lostdate,lv,mail,mall,manyrepair,material,materials,mercenary,myrank,name,no,normal,nowpage,onekey,open,opened,pack,pagedown,pageup,ping,point,post,prestige,proplist,propreward,reborn,rebornlasttime,recall,recharge,redemptionprice,refuse,repair,repairlist,reply,reset,reshape,return,reward,rough,search,seller,send,set,settlement,shopprice,signin,signinrepair,skill,skilllist,skip,solo,special,split,sportsover,status,study,talent,talk,taskreward,team,theme,timeleft,to,transfer,trustcharges,up,vipday,vipmonth,waitforreborn,withdraw,yes] '
		'word_btn_[depot,rank,talent,unlock] word_button_create word_button_login word_cargo_price '
		'word_cargo_title_[10,13,4,9] word_challenge_times word_describe_equipment word_describe_pack '
		'word_effect_complete word_effect_fighting word_eg_rank word_equipment_list '
		'word_exchange_[amount,commission,selling,singleprice,tax,total,totalprice] word_exchange_cargo_down '
		'word_exchange_cargo_up word_fusion_[name,side,table] word_get_item word_guarder_list word_have_skill '
		'word_item_list word_last_times word_levelup_title word_little_delete word_little_editor '
		'word_mer_[battle,list,stay] word_mercenary_illustrated word_mercenary_list word_newhand_exit '
		'word_newhand_title word_now_integral word_offline_battle word_plunder_explain_title word_prestige_count '
		'word_rank_[battlevalue,guild,level,prestige,rich,{1-12}] word_role_state word_signin_already '
		'word_sports_explain_title '
		'word_state_[agi,atk,avo,com,con,ctk,cts,def,destiny,eve,fire,foc,guard,hit,inv,load,loyalty,luk,mag,maxhp,maxmp,med,par,pluralism,prestige,rat,sna,soil,spi,str,swi,water,wind,wis] '
		'word_strip_[active,constellation,job,pk,prestige,title] word_switch_complete word_tactical_skill '
		'word_title_[aid,announcement,appellation,appoint,attachment,authorize,battlearea,completion,confirm,constellation,context,depot,enhancedlevel,equipment,everydayactivity,guard,guarderrebornlis,guildalliance,guildhostility,guildintroduction,guildleader,guildlevel,guildmember,guildname,guildterritory,honorreward,introduction,invite,job,kick,lasttime,name,position,price,qualityglance,rank,rare,reshape,result,specialskill,stoneglance,success,totaldamage,totaldamagerank,totalfightpoint,value] '
		'word_title_average_level word_title_create_guarderte word_title_evolution_need word_title_fusion_need word_title_guarder_list '
		'word_title_guarderteam_list word_title_immolate_need word_title_immolate_success '
		'word_title_mercenay_list word_title_recall_need word_title_reincarnation_before_glance '
		'word_title_reincarnation_glance word_title_reincarnation_later_glance word_title_success_probability '
		'word_title_unlock_price word_ui_cargoprice word_w_deposit word_y_match_event word_y_wins '),
	8: ('number.img', 'lv{1-6} no1 nts rmb number_infinite '),
	9: ('competitive.img', 'fenline greenicon{1-4} jia leftframe midframe prestige redicon{1-4} rightframe wordchang wordlei '),
	10: ('headstate.img', 'gan{1-6} swen{1-6} wen{1-6} '),
	11: ('leg.img', '{1-3} '),
	12: ('battle.img', 'battle_menu_[6b,7b,{0-7}] battle_name_linear battle_skill_frame1a battle_skill_frame{1-3} battledie bg f '
		'headframe headframe2 line{0-2} quickcha sec shadow{1-14} strip7 tiao time vs win {7-11} '
		'r_[daoju,exp,jiesuan,jinbi,midline,shengli,shengwang,upline,wancheng] '
		'word_[daoju,exit,fangyu,fanhui,gongji,shifa,shoudong,taopao,teji,vip,zidong] '),
	13: ('state.img', '0 ready w{0-5} '),
	14: ('buff.img', '{1-7} '),
	15: ('mapname.img', 'white_line '),
	16: ('jobicon.img', '{1-15} '),
	17: ('bust.img', 'face0 face1 gray_face0 gray_face1 '),
	18: ('scenario.img', 'cloud dragon gametitle light sea server_icon_{0-5} '),
	19: ('cover.img', 'icon{0-3} word_[account,changepassword,password,quickstart,register,savepassword,startgame] '),
	20: ('config.img', 'config_activity '
		'icon_[certification,chongzhi,duizhan,everydayactivity,expedition,gm,gonglue,haoyou,help,holiday,huicheng,jiaoyi,liwu,mercenary,pixel,rank,rechargereward,related,reward,rocker,runrunhappy,shengyin,workshop,zhucaidan,zudui] '
		'icon_offline_battle icon_server_achievement '
		'word_[certification,chongzhi,duizhan,everydayactivity,everydayreward,expedition,gm,guanbi,haoyou,help,holiday,huicheng,jiaoyi,jinzhi,kaiqi,liwu,pixel,rank,rechargereward,related,rocker,runrunhappy,shengyin,sports,workshop,yunxu,zhucaidan,zudui] '
		'word_offline_battle word_server_achievement '),
	21: ('map.img', 'button_b_off button_b_on button_c_off button_c_on button{0-2}_off button{0-2}_on firstrecharge map mapb '
		'tian tile0 tile1 ver word date_word firstrecharge_btn_off firstrecharge_btn_on guide_background '
		'guide_button_off guide_button_on guide_word_goto megaphone_rect mine_background notiefy_frame '),
	22: ('battleeffect.img', 'angel0 angel1 arrow a{0-3} ball{0-4} baoguang{0-4} baoji bifeng0 bifeng1 bin{0-5} bizha{0-2} board{0-2} '
		'bone0 bone1 char{1-141} coin curen{0-12} daoguang{0-2} exclaim fenga{0-3} fengb0 fengb1 fengc{0-2} '
		'firen{0-7} fire{0-2} frame1 frameLeft1 frameMiddle1 frameRight1 gedang halo{0-3} hstar huibi '
		'hunluan{0-2} icen{0-7} icen{9-12} ice{0-4} jianguang0 jianguang1 junengn{0-7} juneng{0-3} lamp0 lamp1 '
		'levelup light{0-2} lixing{0-5} magic{0-11} mirror0 mirror1 nbs{0-3} number numberblue numbergreen '
		'numberjin plaint0 plaint1 quanguang shibai shield0 shield1 shihua skillup smoke{0-2} soil soiln{0-23} '
		'soil{0-4} stateframe windn{0-9} wind{0-4} xiaoniao0 xiaoniao1 xilan{0-3} xishou{0-3} xixue{0-3} yingzi '
		'zhangji{0-2} zhongdu zhuanguang zhuanzhu{0-3} zz{0-2} z{0-2} du_c{0-13} fire_a{0-6} hunluan_a{0-6} '
		'ice_a{0-9} juneng_a{0-12} shihua_a{0-8} shui_a{0-13} wind_c{0-15} zhuanzhu_a{0-16} '),
	23: ('battleskillicon.img', ''),
	24: ('licon.img', 'arrow5 arrow6 disc gear1 gear2 rocker rockerpush map_menubar_linear map_word_menubar_1 '
		'map_word_menubar_{3-8} menu_icon_action_big menu_icon_action_small menu_icon_[activity,config,hand] '
		'menu_icon_bag_big menu_icon_bag_small menu_icon_dun_big menu_icon_dun_small menu_icon_figure_big '
		'menu_icon_figure_small menu_icon_friend_big menu_icon_friend_small menu_icon_guild_big '
		'menu_icon_guild_small menu_icon_pk_big rocker_frame '),
	25: ('cloud.png', '{0-2} '),
	26: ('npcpart.png', ''),
	27: ('help.img', 'gamehelp0 '),
	28: ('jobicon.png', ''),
	29: ('collectshow.img', 'box boxcai1 boxcai2 caileft caimid cairight chucai{1-3} chutou chuzhong1 cs{1-8} dialog{0-2} j1 j2 level '
		'levelup mer newtask nsmoke{0-10} pross sexp skill starskill wen1 wen2 zhuanzhu{0-3} '),
	30: ('chatscreenui.img', 'button_rect button_tuichu button_rect_back chat_icon_type_{1-7} frame_button1 frame_button1_light '
		'title_liaotian word_[charu,fasong,gonghui,haojiao,miyu,quyu,shijie,xitong,zhonghe,zudui] '),
	31: ('stone.png', ''),
	32: ('status.png', '0-{0-2} 1-{0-2} 10-0 11-0 12-0 13-0 14-0 15-0 2-{0-2} 3-{0-2} 4-{0-2} 5-{0-6} 6-{0-2} 7-0 8-0 9-0 '
		'boxcai1 boxcai2 chucai{1-3} gear2 '),
	33: ('face.png', '0-0 0-1 '),
	34: ('itemprompt.img', 'strip7 '),
	35: ('npcfunction.img', 'd_[bufang,cangku,chakan,chongsu,dialogframe,duihua,gongji,guanzhan,haoyou,heishi,huifu,huilu,jianzao,jiaoyi,jielui,qiandao,rect1,rect2,renwu,shangdian,siliao,ta,tiaozhan,xianji,xuanzhan,xuexi,yinhang,zhiliao,zhuansheng,zudui] '
		'd_icon_[bufang,chakan,chongsu,duihua,haoyou,heishi,huifu,huilu,jianzao,jiaoyi,jielui,jineng,renwu,robber,shangdian,siliao,ta,tiaozhan,xianji,xuanzhan,yinhang,zhiliao,zhuansheng,zudui] '),
	36: ('a_begin.img', 'AccountRegist account account2 accountInfo active affiche affirmPassword agility amount anyKey back '
		'back2 background bar bar2 board1 button1 button2 changeAccount constellation constellation2 create delay '
		'delete dragonBar editPassword enterAccount findPassword findServer finish frame1 frame2 gear{1-4} '
		'guang{0-2} guardianship help huan{0-2} initPassword inputName intellect knighthood level line{1-5} luck '
		'machineID more name newPassword next off on password physique prestige profess profess2 shadow sl start '
		'state strength title title2 unlock volume volume1 wisdom xe role_frame role_tag{0-3} sel_role_bar '
		'server_bar server_word '),
	37: ('paim.img', 'fudong {1-8} '),
	38: ('eateffect.img', 'bosseffect{0-7} eatblue{0-6} eatred{0-6} unionlie union{0-4} '),
	39: ('missionline.img', 'telight '),
	40: ('misnpceffect.img', 'misend{0-11} mislight{1-12} '),
	41: ('evsaren.img', 'M{0-5} bg ha{0-5} hb{0-5} oa{0-5} ob{0-5} oc{0-5} star{1-9} telderen '),
	42: ('cpv.img', 'jinshu slinear vs vs2 vs3 zhan '),
	43: ('npcaim.img', 'hand{0-2} tiao {1-4} '),
	44: ('calculator.img', 'code_[a,b,c,confirm,d,e,{0-9}] line '),
	45: ('object.png', ''),
	46: ('bigmap.img', ''),
	47: ('worldboss.img', 'big_arrow_left big_arrow_right boss_icon_1 boss_shadow frame word_boss_level '
		'word_[players,ren,threat,xing] word_world_boss_bouns word_world_boss_killexplain '),
	48: ('expeditionskill.img', 'icon_default word_default '),
	49: ('chatui.img', 'bottom_function_rect_off bottom_function_rect_on chat_bottom chat_window '
		'menu_icon_[boss,chat,downarrow,mail,pk,write] skilldelayfx_{1-11} word_backtown '),
	50: ('autowalk.img', 'autowalk_off autowalk_on clock '),
	51: ('smallmap.img', 'chuan npc r redwen role smap smapb yellowgan yellowwen title_bar '),
	52: ('inherenteffect.img', 'fire{0-5} word_[five,four,one,three,two] '),
	53: ('topbutton.img', 'arrow block speaker '
		'topmenu_icon_[acceptmission,bosstransfer,cumulationreward,expedition,formation,fusion,fusionshop,guide,mine,recharge,serverbattle,shopcity,vipfunction,worldboss] '
		'topmenu_icon_onlinereward_off topmenu_icon_onlinereward_on topmenu_icon_pullback_off '
		'topmenu_icon_pullback_on '
		'topmenu_word_[acceptmission,achievement,bosstransfer,cumulationreward,exchange,expedition,formation,fusion,fusionshop,gamerank,guide,mine,offlinebattle,onlinereward,recharge,runrunhappy,serverbattle,shopcity,vipfunction,workshop,worldboss] '),
}

# ---------------------------------------------------------------------------------------------
# What each image looks like: kind, size, colour and word, from the pack and the name
# ---------------------------------------------------------------------------------------------
PANEL = (28, 40, 58, 240)           # dark fill: light text drawn on it stays readable
PANEL_EDGE = (150, 172, 198, 255)
OFF = (44, 88, 148, 255)            # a control at rest ...
OFF_EDGE = (186, 206, 236, 255)
ON = (222, 128, 24, 255)            # ... and pressed / lit / selected
ON_EDGE = (255, 234, 186, 255)
TEXT = (240, 240, 240, 255)
TEXT_ON = (255, 212, 70, 255)
GREY = (112, 112, 112, 255)
HUES = [(196, 64, 64), (64, 150, 72), (60, 100, 200), (200, 150, 40), (150, 70, 180), (40, 160, 170),
        (200, 100, 150), (120, 120, 60), (90, 130, 160), (170, 90, 50)]
EFFECT_HUES = (('fire', (255, 110, 30)), ('ice', (120, 210, 255)), ('shui', (60, 140, 255)),
               ('water', (60, 140, 255)), ('wind', (140, 230, 120)), ('feng', (140, 230, 120)),
               ('soil', (170, 120, 60)), ('du', (150, 200, 60)), ('poison', (150, 200, 60)),
               ('light', (255, 240, 140)), ('guang', (255, 240, 140)), ('flash', (255, 250, 200)),
               ('magic', (190, 110, 255)), ('smoke', (170, 170, 170)), ('cloud', (235, 240, 250)),
               ('blood', (220, 30, 30)), ('xixue', (220, 30, 30)), ('star', (255, 230, 90)))

DROP = set('word ui title screen larger topmenu menu label bigbutton button function icon map on off btn '
           'light png frame rect nor big small d j eg'.split())
ON_ENDS = ('_on', '_light', 'light', '_on1', 'push', '_pressed', '_select', '_sel')

EFFECT_PACKS = (4, 10, 13, 25, 32, 33, 37, 38, 40, 43, 52)


def is_on(s):
    return s.endswith(ON_ENDS)


def label_of(stem, drop=DROP):
    parts = [p for p in stem.replace('-', '_').split('_') if p and p.lower() not in drop]
    return ' '.join(parts).upper()


def hue_of(text):
    return HUES[sum(bytearray(text.encode('utf-8'))) % len(HUES)]


def effect_colour(s):
    for key, c in EFFECT_HUES:
        if key in s:
            return c
    return hue_of(s.rstrip('0123456789'))


def spec(pack, stem):
    """-> (kind, w, h, colour, word) for image <stem>.png of pack <pack> (an ImageReader type)."""
    s = stem.lower()
    if (pack, stem) in OVERRIDE:
        return OVERRIDE[(pack, stem)]
    if pack == 8 and s.startswith('number_') and len(s) == 10:
        return glyph_spec(s[7], s[9])
    if pack == 21 and s.startswith('num_') and len(s) == 5:
        return glyph_spec('w', s[4])
    if pack == 1:                                        # battle backgrounds
        return ('fill', SCREEN_W, SCREEN_H, hue_of(s) + (255,), '')
    if 'background' in s or s in ('bg', 'curtain'):
        return ('fill', SCREEN_W, SCREEN_H, (18, 26, 40, 255), '')
    if pack == 36 and s.startswith(('gear', 'huan', 'guang')):    # cover decorations: rings and lights
        c = (150, 156, 170, 255) if s.startswith('gear') else (255, 236, 150, 90)
        return ('effect', 128 if s.startswith('gear') else 320, 128 if s.startswith('gear') else 320, c, '')
    if pack in (2, 3, 23):                               # item / skill icons by number
        return ('icon', 48, 48, hue_of('p%d' % pack), stem.upper())
    if pack == 17:                                       # busts (portraits)
        grey = s.startswith('gray_')
        return ('bust', 120, 150, GREY if grey else (178, 136, 96, 255), label_of(stem))
    if pack == 22 and s.startswith('char'):              # Board4: one glyph per picture
        return ('icon', 28, 28, (90, 60, 30), s[4:])
    if pack in (15, 46) and s[:1].isdigit():             # map titles / big map pictures
        if pack == 46:
            return ('panel', 480, 320, None, 'MAP ' + stem)
        return ('word', 2, 0, TEXT, 'MAP ' + stem)
    if pack == 16:                                       # job icons <job>.png
        return ('icon', 48, 48, hue_of('job' + stem), 'JOB ' + stem)
    if pack == 44 and s.startswith('code_'):             # calculator keys
        return ('button', 64, 64, OFF, 'OK' if s.endswith('confirm') else s[5:].upper())
    if s.startswith(('topmenu_word_', 'map_word_menubar_')):     # names over the 64 px map menu icons (64 apart)
        return ('label', 64, 22, TEXT_ON if is_on(s) else TEXT,
                MENUBAR_WORDS.get(s[17:]) or TOPMENU_WORDS.get(s[13:]) or label_of(stem))
    if (pack == 53 and s.startswith('topmenu_icon_') and 'topmenu_word_' + s[13:] in [x for t in NAMES[53][1].split() for x in expand(t)]) \
            or (pack == 24 and s.startswith('menu_icon_') and not s.endswith('_small')) \
            or (pack == 20 and s.startswith('icon_') and 'word_' + s[5:] in [x for t in NAMES[20][1].split() for x in expand(t)]) \
            or (pack == 35 and s.startswith('d_icon_')):     # their word image names them
        return ('icon', 64 if s.endswith('_big') else 48, 64 if s.endswith('_big') else 48, hue_of(s), '')
    if pack == 6 and s.startswith('icon_state_'):        # 24 px row icons beside a word_state_* word
        return ('icon', 24, 24, hue_of(s), '')
    if 'word' in s or s.startswith(('title_', 'screen_title', 'job_word')) \
            or (pack == 36 and stem in A_BEGIN_WORDS) or (pack == 35 and not s.startswith(('d_icon', 'd_rect', 'd_dialog'))):
        word = label_of(stem) or stem.upper()
        return ('word', 3 if s.endswith('_larger') else 2, 0, TEXT_ON if is_on(s) else TEXT, word)
    if 'button' in s or 'btn' in s:
        word = label_of(stem, DROP | set('black back rect b c z'.split()))
        word = '' if word.replace(' ', '').isdigit() else word
        return ('button', 144 if word else 96, 48, ON if is_on(s) else OFF, word)
    if s.endswith(('_on', '_off')):                      # two-state icons (switches, toggles)
        return ('button', 64, 48, ON if is_on(s) else OFF, label_of(stem))
    if 'shadow' in s:
        return ('shadow', 48, 16, (0, 0, 0, 110), '')
    if 'arrow' in s:
        direction = 'left' if 'left' in s else 'down' if 'down' in s else 'up' if 'up' in s else 'right'
        return ('arrow', 32, 32, (250, 214, 80, 255), direction)
    if any(k in s for k in ('frame', 'rect', 'board', 'paper', 'window', 'dialog', 'plank', 'area', 'corner')):
        return ('panel', 96, 96, None, '')
    if s.startswith('line') or 'linear' in s or '_line' in s:
        return ('fill', 192, 3, PANEL_EDGE, '')
    if any(k in s for k in ('strip', 'progress', 'bar', 'slip', 'hp', 'mp', 'exp')):
        c = (200, 44, 44, 255) if 'hp' in s else (44, 96, 210, 255) if 'mp' in s else \
            (214, 186, 40, 255) if 'exp' in s else (120, 134, 150, 255)
        return ('bar', 192, 18, c, '')
    if pack in EFFECT_PACKS or pack == 22 or pack == 41 or pack == 18:
        c = effect_colour(s)
        size = 96 if pack in (18, 41) else 64
        return ('effect', size, size, c + (170,), '')
    size = 64 if s.endswith('_big') else 36 if s.endswith('_small') else 48
    return ('icon', size, size, hue_of('p%d' % pack), label_of(stem) or stem.upper())


def glyph_spec(letter, ch):
    # number_<L>_<c>: one character of a number; '`' stands for '/', '.' for ':' (see the callers)
    ch = {'`': '/', '.': ':', 'x': 'X'}.get(ch, ch)
    colour = HUES[(ord(letter) - ord('a')) % len(HUES)]
    colour = tuple(min(255, v + 70) for v in colour) + (255,)
    return ('glyph', 16, 22, colour, ch)


# Words drawn on a_begin buttons and cards (the pack holds them without a "word" in the name)
A_BEGIN_WORDS = set('AccountRegist account account2 accountInfo active affiche affirmPassword agility amount anyKey '
                    'back back2 changeAccount constellation constellation2 create delay delete editPassword '
                    'enterAccount findPassword findServer finish help initPassword inputName intellect knighthood '
                    'level luck machineID more name newPassword next off on password physique prestige profess '
                    'profess2 server_word sl start state strength unlock volume volume1 wisdom xe '
                    'role_tag0 role_tag1 role_tag2 role_tag3'.split())

# topmenu_word_<name>: cut where the 64 px label wraps (at most 10 letters a line)
TOPMENU_WORDS = {'acceptmission': 'ACCEPT MISSION', 'achievement': 'ACHIEVE', 'bosstransfer': 'BOSS TRANSFER',
                 'cumulationreward': 'CUMULATION REWARD', 'fusionshop': 'FUSION SHOP', 'gamerank': 'GAME RANK',
                 'offlinebattle': 'OFFLINE BATTLE', 'onlinereward': 'ONLINE REWARD', 'runrunhappy': 'RUNRUN HAPPY',
                 'serverbattle': 'SERVER BATTLE', 'vipfunction': 'VIP FUNCTION', 'worldboss': 'WORLD BOSS'}

# map_word_menubar_<n>: the word of the MenuBar button whose icon it is drawn with (7 = the system button)
MENUBAR_WORDS = {'1': 'ACTION', '3': 'BAG', '4': 'FIGURE', '5': 'FRIEND', '6': 'DUN', '7': 'SYSTEM', '8': 'GUILD'}

OVERRIDE = {
    # one mine of the mining expedition (HD/screen/newtype/MineScreen.MinePlate): its rewards sit 56 px in, 237 and 313 px down
    (21, 'mine_background'): ('panel', 300, 440, None, ''),
    # the plate behind the screens (HD/ui/object/frame/Plate): its height must fit the 16:9 screen (810)
    (5, 'curtain'): ('fill', SCREEN_W, 780, (18, 26, 40, 255), ''),
    # the strip along a plate's bottom (HD/screen/component/bottombtn/BottomArea): its size is where the tab buttons take taps
    (5, 'bottom_area'): ('fill', 928, 120, (30, 42, 62, 255), ''),
    # digit strips cut into ten cells (battle/DamageShow, battle/effect/Number, effect2/ZNumber)
    (22, 'number'): ('digits', 200, 24, (255, 90, 70, 255), ''),
    (22, 'numberblue'): ('digits', 200, 24, (110, 170, 255, 255), ''),
    (22, 'numbergreen'): ('digits', 200, 24, (110, 230, 110, 255), ''),
    (22, 'numberjin'): ('digits', 200, 24, (255, 210, 60, 255), ''),
    (22, 'coin'): ('strip', 96, 24, (240, 200, 40, 255), 4),           # battle/Coin: width / 4
    (4, 'select_arrow'): ('strip', 144, 24, (250, 214, 80, 255), 6),   # npc/log/TeamC: width / 6
    (22, 'stateframe'): ('panel', 96, 96, None, ''),
    (22, 'yingzi'): ('shadow', 48, 16, (0, 0, 0, 110), ''),
    (22, 'baoji'): ('word', 3, 0, (255, 90, 70, 255), 'CRIT'),
    (22, 'gedang'): ('word', 3, 0, TEXT, 'BLOCK'),
    (22, 'huibi'): ('word', 3, 0, TEXT, 'MISS'),
    (22, 'shibai'): ('word', 3, 0, TEXT, 'FAIL'),
    # map tile sheets: 48x48 tiles, at least 240 of them (map/mapcell/CellManage)
    (21, 'map'): ('tiles', 768, 768, None, ''),
    (21, 'mapb'): ('tiles', 768, 768, None, ''),
    (21, 'word'): ('word', 3, 0, TEXT, 'HEALTH ADVICE'),                # ysj/main/HealthAdvice
    (21, 'ver'): ('word', 2, 0, TEXT, 'VER'),
    (21, 'notiefy_frame'): ('panel', 96, 96, None, ''),
    # role card labels (A/begin/module/enter/newenter/RoleCard): label + line2 + 4 must stay within the
    # 178 px between the card's columns, the value is drawn right-aligned on line2
    (36, 'profess2'): ('word', 2, 0, TEXT, 'JOB'),
    (36, 'constellation2'): ('word', 2, 0, TEXT, 'STAR'),
    (36, 'knighthood'): ('word', 2, 0, TEXT, 'RANK'),
    (36, 'prestige'): ('word', 2, 0, TEXT, 'FAME'),
    (36, 'active'): ('word', 2, 0, TEXT, 'ACT'),
    (36, 'line2'): ('fill', 108, 3, PANEL_EDGE, ''),
    # the task text wraps at line9's width less 32 (HD/screen/task/TaskPlate), from word_context to the plate's edge
    (5, 'line9'): ('fill', 448, 2, PANEL_EDGE, ''),
    # 24 px rows: career header (TransferScreen StateArea), task reward bar (TaskPlate RightBottom)
    (9, 'prestige'): ('icon', 24, 24, (200, 150, 40), ''),
    (7, 'word_state_pluralism'): ('word', 2, 0, TEXT, 'JOBS'),
    (7, 'word_state_guard'): ('word', 2, 0, TEXT, 'MERC'),
    (7, 'word_state_prestige'): ('word', 2, 0, TEXT, 'FAME'),
    (36, 'title'): ('banner', 560, 120, (176, 132, 36, 255), 'TITLE'),
    (36, 'title2'): ('banner', 360, 72, (176, 132, 36, 255), 'TITLE'),
    (36, 'button1'): ('button', 144, 48, OFF, ''),
    (36, 'button2'): ('button', 144, 48, ON, ''),
    (36, 'frame1'): ('panel', 96, 96, None, ''),
    (36, 'frame2'): ('panel', 96, 96, None, ''),
    (36, 'board1'): ('panel', 96, 96, None, ''),
    (36, 'role_frame'): ('panel', 240, 360, None, ''),
    (36, 'bar'): ('bar', SCREEN_W, 48, (36, 52, 76, 255), ''),
    (36, 'bar2'): ('bar', SCREEN_W, 48, (36, 52, 76, 255), ''),
    (36, 'dragonBar'): ('bar', 480, 48, (60, 76, 100, 255), ''),
    (36, 'server_bar'): ('bar', 480, 64, (44, 66, 96, 255), ''),
    (36, 'sel_role_bar'): ('bar', 480, 64, (44, 66, 96, 255), ''),
    (36, 'dragonBar'): ('bar', 480, 48, (60, 76, 100, 255), ''),
    (41, 'bg'): ('fill', SCREEN_W, SCREEN_H, (10, 12, 20, 255), ''),
    (41, 'telderen'): ('word', 4, 0, TEXT, 'TELDEREN'),
    (27, 'gamehelp0'): ('panel', 800, 480, None, 'HELP'),
    (6, 'role_shadow'): ('shadow', 64, 20, (0, 0, 0, 110), ''),
    (5, 'block'): ('panel', 72, 72, None, ''),
    (24, 'rocker'): ('effect', 96, 96, (200, 210, 230, 200), ''),
    (24, 'rockerpush'): ('effect', 96, 96, (255, 180, 60, 220), ''),
    (24, 'rocker_frame'): ('effect', 192, 192, (120, 140, 170, 110), ''),
    # the daily guide's notice (HD/screen/newtype/NotifyGuideScreen): its go button sits on its bottom edge, inside the screen
    (21, 'guide_background'): ('panel', 640, 400, None, ''),
    (25, '0'): ('effect', 320, 120, (235, 240, 250, 150), ''),
    (25, '1'): ('effect', 260, 100, (235, 240, 250, 150), ''),
    (25, '2'): ('effect', 200, 80, (235, 240, 250, 150), ''),
}
for _n in range(1, 5):      # button frames behind a word image (HD/screen/component/GlassButton): no word of their own
    OVERRIDE[(5, 'frame_button%d' % _n)] = ('button', 144, 48, OFF, '')
    OVERRIDE[(5, 'frame_button%d_light' % _n)] = ('button', 144, 48, ON, '')
for _n in range(4):
    OVERRIDE[(6, 'loading%d' % _n)] = ('icon', 48, 48, (60, 110 + 30 * _n, 200), str(_n))


def render(kind, w, h, colour, word):
    if kind == 'word':                                   # a word alone: w is the letter scale
        scale = w
        c = Canvas(len(word) * 6 * scale + 4 * scale, 7 * scale + 4 * scale)
        c.text(word, 2 * scale, 2 * scale, scale, colour)
        return c
    c = Canvas(w, h)
    if kind == 'fill':
        c.rect(0, 0, w, h, colour)
    elif kind == 'panel':                                # 3x3-cell friendly: border inside each edge cell
        c.rect(0, 0, w, h, PANEL)
        c.border(0, 0, w, h, 3, PANEL_EDGE)
        if word:
            c.center_text(word, fit_scale(word, w, h), TEXT)
    elif kind == 'button':
        edge = ON_EDGE if colour == ON else OFF_EDGE
        c.rect(0, 0, w, h, colour)
        c.border(0, 0, w, h, 3, edge)
        if word:
            scale = fit_scale(word, w - 8, h, 2)
            if scale:
                c.center_text(word, scale, TEXT)
            else:
                for i, line in enumerate(wrap_label(word, w - 4, h)[:2]):
                    c.center_text(line, 1, TEXT, y=h // 2 - 8 + i * 9)
    elif kind == 'banner':
        c.rect(0, 0, w, h, colour)
        c.border(0, 0, w, h, 4, ON_EDGE)
        c.center_text(word, fit_scale(word, w, h, 6), TEXT)
    elif kind in ('icon', 'bust'):
        col = colour if len(colour) == 4 else colour + (255,)
        c.rect(1, 1, w - 2, h - 2, col)
        c.border(0, 0, w, h, 2, (20, 20, 20, 255))
        lines = wrap_label(word, w, h)
        top = h // 2 - (len(lines) * 9) // 2 + 1
        for i, line in enumerate(lines):
            scale = fit_scale(line, w, h, 2) if len(lines) == 1 else 1
            if len(lines) == 1:
                c.center_text(line, max(1, scale), TEXT)
            else:
                c.center_text(line, 1, TEXT, y=top + i * 9)
    elif kind == 'label':                                # at most two lines that keep to the width
        lines = wrap_label(word, w, h)
        for i, line in enumerate(lines):
            c.center_text(line, 1, colour, y=h // 2 - len(lines) * 9 // 2 + 1 + i * 9)
    elif kind == 'bar':
        c.rect(0, 0, w, h, colour)
        c.border(0, 0, w, h, 2, (20, 20, 20, 255))
    elif kind == 'shadow' or kind == 'effect':
        c.ellipse(0, 0, w, h, colour)
    elif kind == 'arrow':
        c.triangle(word, colour)
    elif kind == 'glyph':
        c.text(word, (w - 10) // 2, (h - 14) // 2, 2, colour)
    elif kind == 'digits':                               # ten cells: 0 1 2 ... 9
        cell = w // 10
        for d in range(10):
            c.text(str(d), d * cell + (cell - 10) // 2, (h - 14) // 2, 2, colour)
    elif kind == 'strip':                                # word = frame count
        cell = w // word
        for f in range(word):
            c.ellipse(f * cell + 2 + f % 2 * 2, 2, cell - 4 - f % 2 * 4, h - 4, colour)
    elif kind == 'tiles':                                # tile i: a solid square with a thin edge
        for i in range((w // 48) * (h // 48)):
            x, y = (i % (w // 48)) * 48, (i // (w // 48)) * 48
            base = TILE_COLOURS[i] if i < len(TILE_COLOURS) else WATER[i] if i in WATER else hue_of('t%d' % i)
            c.rect(x, y, 48, 48, base + (255,))
            c.border(x, y, 48, 48, 1, tuple(v * 3 // 4 for v in base) + (255,))
    return c


TILE_COLOURS = [(84, 140, 64), (176, 154, 110), (60, 110, 190), (110, 110, 116)]   # grass, road, water, wall
WATER = {194: (50, 100, 180), 222: (60, 112, 194), 239: (72, 124, 206)}   # map/Mapclass.dynamic: animated water

# ---------------------------------------------------------------------------------------------
# Image packs (torleNia/ImageManage)
# ---------------------------------------------------------------------------------------------
def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def pack_bytes(entries):
    """entries: [(name, png)]. Header, then one record (int len + PNG) per distinct PNG.

    key = header size, so every offset counts from the end of the header; equal PNGs share a record.
    """
    header = b''.join(utf(n) + b'\0\0\0\0' for n, _ in entries)
    key = 6 + len(header)
    body, where, index = [], {}, []
    size = 0
    for name, png in entries:
        if png not in where:
            where[png] = size
            body.append(struct.pack('>i', len(png)) + png)
            size += 4 + len(png)
        index.append(utf(name) + struct.pack('>i', where[png]))
    assert len(entries) < 32768
    return struct.pack('>ih', key, len(entries)) + b''.join(index) + b''.join(body)


def expand(token):
    i = token.find('[')
    if i >= 0:
        j = token.rindex(']')
        return [x for part in token[i + 1:j].split(',') for x in expand(token[:i] + part + token[j + 1:])]
    i = token.find('{')
    if i >= 0:
        j = token.index('}', i)
        a, b = token[i + 1:j].split('-')
        return [x for n in range(int(a), int(b) + 1) for x in expand(token[:i] + str(n) + token[j + 1:])]
    return [token]


GLYPH_CHARS = '0123456789 %+-.`x~()'


def glyph_names(pack):
    if pack == 8:      # HD number images: number_<letter>_<char>
        return ['number_%s_%s' % (l, c) for l in 'abcdefghjkmnopqrstuv' for c in GLYPH_CHARS]
    if pack == 21:     # map/NumberW: num_<char>
        return ['num_' + c for c in GLYPH_CHARS]
    return []


def open_names(pack):
    """Names built from data or server numbers (resources.md, appendix A 'open patterns')."""
    r = lambda p, a, b, s='': ['%s%d%s' % (p, n, s) for n in range(a, b + 1)]
    return {
        2: r('', 0, 999), 3: r('', 0, 999), 23: r('', 0, 999),
        6: r('skip_', 1, 10) + r('icon_rank_', 1, 10) + r('mk_icon_', 0, 10) + r('rune_', 0, 20)
        + r('rune_gray_', 0, 20),
        7: r('word_title_job_', 1, 15) + r('word_cargo_title_', 0, 14) + r('make_word_', 0, 9, '.'),
        15: r('', 0, 99), 17: r('', 0, 255) + r('gray_', 0, 255), 30: r('chat_icon_type_', 0, 9),
        38: r('levuparrow', 0, 5), 39: r('', 0, 9), 45: r('', 0, 255), 46: r('', 0, 99), 47: r('word_boss_', 1, 6),
        48: r('icon_', 0, 99) + r('word_', 0, 99),
        52: [n for t in range(1, 6) for n in r('reincarnation_ring_%d_' % t, 0, 6) + r('reincarnation_light_%d_' % t, 0, 9)],
    }.get(pack, [])


# Map object images (object.png pack, names from mapObject.data): 1 house, 2 door, 3 teleport ring, 6 mine, 7 herb,
# 8 rift, 9 guild stone, 10 field (the guilds' territory, stubs/gameserver/Guild.java)
OBJECT_IMAGES = {'8': ('effect', 48, 96, (150, 60, 220, 200), ''),
                 '9': ('icon', 48, 96, (200, 170, 60), 'GUILD'),
                 '10': ('icon', 48, 48, (130, 90, 50), 'SOIL'),
                 '1': ('icon', 96, 96, (150, 100, 60), 'HOUSE'),
                 '2': ('button', 72, 96, (120, 60, 170, 255), 'DOOR'),
                 '3': ('effect', 96, 48, (60, 220, 230, 200), ''),
                 '6': ('icon', 48, 48, (110, 110, 120), 'MINE'),
                 '7': ('icon', 48, 48, (60, 150, 60), 'HERB')}


def pack_entries(pack, names, style=None):
    cache = {}
    out = []
    for name in sorted(set(names)):
        sp = style(name) if style else spec(pack, name)
        if sp not in cache:
            cache[sp] = render(*sp).png()
        out.append((name + '.png', cache[sp]))
    return out


def write(path, data):
    d = os.path.dirname(path)
    if not os.path.isdir(d):
        os.makedirs(d)
    with open(path, 'wb') as f:
        f.write(data)


def make_image_packs():
    for pack in sorted(NAMES):
        fname, text = NAMES[pack]
        names = [x for tok in text.split() for x in expand(tok)] + glyph_names(pack) + open_names(pack)
        style = None
        if pack == 45:
            style = lambda n: OBJECT_IMAGES.get(n, ('icon', 48, 48, (150, 100, 60), 'OBJ ' + n))
        write(os.path.join(SOURCE, fname), pack_bytes(pack_entries(pack, names, style)))


# Monster packs read by dalteTec/ImageControlG (names: <n>, <n>-1, <n>-2, eye, yingzi<i>, smoke<i>)
MONSTER_PACKS = [17, 18, 19, 51, 110, 111, 112, 113, 114, 227, 228, 229, 230, 231, 232, 333, 334, 335, 336, 337,
                 410, 411, 412]


def make_monster_packs():
    names = [str(n) for n in range(411)] + ['%d-%d' % (n, h) for n in range(41) for h in (1, 2)] \
        + ['eye'] + ['yingzi%d' % i for i in range(10)] + ['smoke%d' % i for i in range(10)]

    def style(n):
        if n.startswith('yingzi'):
            return ('shadow', 64, 20, (0, 0, 0, 110), '')
        if n.startswith('smoke'):
            return ('effect', 48, 48, (170, 170, 170, 160), '')
        if '-' in n:
            return ('effect', 40, 56, (230, 230, 250, 190), '')
        return ('effect', 56, 56, (176, 60, 120, 255), '')
    for m in MONSTER_PACKS:
        write(os.path.join(SOURCE, 'monsteraction%d.img' % m), pack_bytes(pack_entries(0, names, style)))
    write(os.path.join(SOURCE, 'monsteraction_smokeg.img'), pack_bytes(pack_entries(0, names, style)))


# Character part packs <kind><style>.img (action/ImageControl, action/ActionData): kind 1 body,
# 2 cloth, 3 hair, 4 weapon, 5 wings, 6 head, 7 cap. Each holds the nine poses 0.png..8.png:
# 0 front, 1..4 standing down/left/right/up, 5..8 the walking step down/left/right/up.
PART_SIZES = {1: (48, 96), 2: (40, 36), 3: (32, 20), 4: (12, 40), 5: (48, 40), 6: (32, 32), 7: (32, 16)}
PART_COLOURS = {1: (214, 170, 130), 4: (176, 180, 190), 5: (240, 240, 255), 6: (226, 182, 140)}
PART_STYLES = [1, 2, 3, 4, 5, 6, 7, 8, 11]
LOOK_STYLES = [9, 11, 13, 15, 17, 19, 21, 23]          # cloth and hair CreateRoleScreen offers (CLOTH, HAIR)


def part_image(kind, style, pose):
    w, h = PART_SIZES[kind]
    colour = PART_COLOURS.get(kind) or hue_of('style%d%d' % (kind, style))
    c = Canvas(w, h)
    step = 2 if pose >= 5 else 0                         # the walking step sits a little lower
    if kind in (2, 4, 7):
        c.rect(0, step, w, h - step, colour + (255,))
    else:
        c.ellipse(0, step, w, h - step, colour + (255,))
    if kind in (1, 6):                                   # eyes show which way the figure faces
        facing = (pose - 1) % 4 if pose else 0           # 0 down/front, 1 left, 2 right, 3 up
        eye, y = (20, 20, 20, 255), step + (12 if kind == 1 else 12)
        xs = {0: (w // 2 - 8, w // 2 + 4), 1: (4,), 2: (w - 8,), 3: ()}[facing]
        for x in xs:
            c.rect(x, y, 4, 4, eye)
    return c.png()


def make_part_packs():
    files = []
    for kind in sorted(PART_SIZES):
        for st in sorted(set(PART_STYLES + (LOOK_STYLES if kind in (2, 3) else []))):
            entries = [('%d.png' % pose, part_image(kind, st, pose)) for pose in range(9)]
            fname = '%d%d.img' % (kind, st)
            write(os.path.join(SOURCE, fname), pack_bytes(entries))
            files.append(fname)
    return files


# ---------------------------------------------------------------------------------------------
# Frame animations (other/PictureControl, other/FrameInfo)
# ---------------------------------------------------------------------------------------------
def picture(frames):
    out = struct.pack('>i', len(frames))
    for i, (png, dx, dy) in enumerate(frames):
        # name, xCorrect, yCorrect, delayMax, turn, angle, int len + PNG, sound name ("" = none)
        out += utf('f%d' % i) + struct.pack('>iiibi', dx, dy, 3, 0, 0) + struct.pack('>i', len(png)) + png + utf('')
    return out


def make_pictures():
    def ring(w, h, c):
        return render('effect', w, h, c, '').png()
    write(os.path.join(SOURCE, 'log.img'), picture([(ring(48, 48, (240, 240, 255, 200)), -24, -48),
                                                    (ring(40, 40, (240, 240, 255, 140)), -20, -44)]))
    for n, c in (('a', (255, 200, 60, 190)), ('b', (90, 200, 255, 190))):
        write(os.path.join(SOURCE, 'quickeffect%s.img' % n), picture([(ring(96, 96, c), -48, -48),
                                                                     (ring(80, 80, c), -40, -40)]))
    # object1.img: the fountain that mapObject.data object 4 (type 9) shows
    write(os.path.join(SOURCE, 'object1.img'), picture([(ring(64, 40, (80, 160, 255, 230)), 0, 0),
                                                        (ring(56, 36, (140, 200, 255, 230)), 4, 2)]))


# ---------------------------------------------------------------------------------------------
# Loose images and sounds
# ---------------------------------------------------------------------------------------------
def make_loose_images():
    write(os.path.join(ASSETS, 'res', 'mouse.png'), render('arrow', 24, 24, (255, 255, 255, 255), 'up').png())
    write(os.path.join(ASSETS, 'res', 'notiefy_frame.png'), render('panel', 576, 64, None, '').png())
    write(os.path.join(ASSETS, 'res', 'r.png'), render('icon', 40, 40, (150, 80, 60), 'MER').png())
    write(os.path.join(ASSETS, 'res', '8+bs.png'), render('button', 96, 48, (40, 140, 70, 255), '8+').png())
    write(os.path.join(SOURCE, 'warning.png'), render('panel', 720, 420, None, 'WARNING').png())
    write(os.path.join(SOURCE, 'warning_exit_btn.png'), render('button', 144, 48, OFF, 'EXIT').png())


SOUNDS = ('mistake move keyinto cancel defind missionok buysuccess up battlewin newinfo rong runrunhappy levelup '
          'mdown shanguang yudi event_gold '                                   # ui/OutMedia
          'maze cave home city holycity temple harbour bigmap battleboss battle selman cover '   # ui/MapMedia
          'absorb arrow baoguang baoji debuff fire hit ice mirror soil sword wind').split()   # battle effects


def silent_wav(ms=100, rate=8000):
    data = b'\0\0' * (rate * ms // 1000)                 # 16-bit mono PCM silence
    fmt = struct.pack('<HHIIHH', 1, 1, rate, rate * 2, 2, 16)
    return b'RIFF' + struct.pack('<I', 4 + 8 + len(fmt) + 8 + len(data)) + b'WAVE' \
        + b'fmt ' + struct.pack('<I', len(fmt)) + fmt + b'data' + struct.pack('<I', len(data)) + data


def make_sounds():
    wav = silent_wav()
    for n in SOUNDS:
        write(os.path.join(RAW, n + '.wav'), wav)

# ---------------------------------------------------------------------------------------------
# Data files (files dir: copied from assets/res/source by A/begin/CheckUpdata, listed in config.txt)
# The stand-in server (stubs/gameserver) uses the same numbers.
# ---------------------------------------------------------------------------------------------
def be(fmt, *v):
    return struct.pack('>' + fmt, *v)


def byte_array(b):                  # GameDataInputStream.readByteArray: u16 len + bytes
    return be('H', len(b)) + bytes(bytearray(b))


def planar(rows):                   # readPlanarByteArray: i16 n x readByteArray
    return be('h', len(rows)) + b''.join(byte_array(r) for r in rows)


def map_object_data():
    """Object/ObjectManage: u8 count, (count+1) x int offset, count x (u16 len + record)."""
    # record: u8 type, fields, then offcol, offrow, offx, offy, [angle,] downy
    records = [be('BB', 0, 1) + be('bbbbbb', 0, 0, -24, 48, 0, 0),      # 1 house: single image 1.png
               be('BB', 0, 2) + be('bbbbbb', 0, 0, -12, 48, 0, 0),      # 2 door: single image 2.png
               be('BB', 0, 3) + be('bbbbbb', 0, 0, -24, 48, 0, 0),      # 3 teleport ring: 3.png
               be('BB', 9, 1) + be('bbbbb', 0, 0, -8, 44, 0),           # 4 fountain: object1.img
               be('B', 6) + be('bbbbb', 0, 0, 0, 0, 0),                 # 5 transparent: no image
               be('BB', 0, 6) + be('bbbbbb', 0, 0, 0, 48, 0, 0),        # 6 mine (Npcs' collect point): 6.png
               be('BB', 0, 7) + be('bbbbbb', 0, 0, 0, 48, 0, 0),        # 7 herb (Npcs' plant): 7.png
               be('BB', 0, 8) + be('bbbbbb', 0, 0, 0, 48, 0, 0),        # 8 rift (Guild): 8.png
               be('BB', 0, 9) + be('bbbbbb', 0, 0, 0, 48, 0, 0),        # 9 guild stone (Guild): 9.png
               be('BB', 0, 10) + be('bbbbbb', 0, 0, 0, 48, 0, 0)]       # 10 field (Guild): 10.png
    n = len(records)
    table, pos = [], 0
    for i, r in enumerate(records):
        # ObjectManage.getByteArray: skip(4*i), read off, skip(off) from there
        table.append(be('i', 4 * (n - i) + pos))
        pos += 2 + len(r)
    table.append(be('i', 0))
    return be('B', n) + b''.join(table) + b''.join(byte_array(r) for r in records)


def map_file(cols, rows, objects, road=None):
    """map/Map.initMapData: short, int len + payload(short cols, short rows, blocks, objects)."""
    blocks = []
    for row in range(rows):
        for col in range(cols):
            if row in (0, rows - 1) or col in (0, cols - 1):
                tile, flags = 4, 0x01                   # wall, blocked
            elif road and (row == road[1] or col == road[0]):
                tile, flags = 2, 0x02                   # road, walkable
            else:
                tile, flags = 1, 0x02                   # grass, walkable
            blocks.append(be('BBBBB', col, row, tile, 0, flags))
    payload = be('hh', cols, rows) + be('i', len(blocks)) + b''.join(blocks) + be('i', len(objects)) + b''.join(objects)
    return be('h', 0) + be('i', len(payload)) + payload


def obj_plain(key, no, col, row):               # type 1 PTOBJ
    return be('BiBBB', 1, key, no, col, row)


def obj_door(key, no, col, row, name, level):   # type 2 CHUAN
    return be('BiBBB', 2, key, no, col, row) + utf(name) + be('b', level)


def obj_teleport(key, no, col, row):            # type 14 CHUAN2
    return be('BiBBB', 14, key, no, col, row)


SKILLS = [  # id (active ones: HD/tool/SkillLibrary's), type (1 = active with levels), kind, functionType, name, icon, explain, only
    (33, 1, 1, 1, u'力斩', 1, u'对单个敌人造成物理伤害。', False),
    (26, 1, 2, 2, u'恢复', 2, u'恢复一名队友的生命。', False),
    (18, 1, 1, 1, u'爆炎', 3, u'对单个敌人造成火焰伤害。', False),
    (4, 2, 3, 3, u'坚守', 4, u'提高自身防御。', False),
    (5, 2, 0, 0, u'专精', 5, u'职业专属的被动技能。', True),
    (31, 1, 1, 1, u'攻击', 1, u'普通攻击，战术的默认技能。', False),   # SkillLibrary.ATTACK (TacticalScreen)
    (15, 1, 3, 3, u'防御', 4, u'防御一回合，战术的默认技能。', False)]  # SkillLibrary.DEFENSE
JOBS = [u'旅行者', u'战士', u'圣骑士', u'游侠', u'魔法师', u'牧师', u'术士', u'财宝猎人', u'战术家', u'游荡者',
        u'药剂师', u'武器工匠', u'防具工匠', u'首饰匠', u'厨师']
ITEMS = [  # type, id, name, icon, grade, explain
    (1, 1, u'小红药水', 421, 1, u'恢复100点生命。'),
    (1, 2, u'小蓝药水', 425, 1, u'恢复50点魔法。'),
    (3, 1, u'铁矿石', 252, 1, u'锻造用的材料。'),
    (7, 1, u'木剑', 371, 1, u'新手用的剑。'),
    (7, 2, u'布衣', 372, 1, u'新手穿的衣服。'),
    (25, 74, u'随机传送卷轴', 464, 2, u'随机传送到当前地图的某处。'),
    (7, 3, u'铁剑', 374, 2, u'锋利的铁剑，10级可用。'),
    (3, 20, u'圣光之石', 271, 3, u'解开装备封印的石头。'),
    (25, 75, u'时空水晶', 463, 2, u'传送到其他区域时消耗。'),
    (25, 76, u'离线挂机日卡', 463, 2, u'离线挂机权限一天。'),
    (25, 81, u'离线挂机月卡', 463, 3, u'离线挂机权限三十天。'),
    (25, 77, u'一级强化石', 429, 1, u'强化装备用的石头。'),   # FurnaceScreen STONE_ID 77-80
    (25, 78, u'二级强化石', 429, 2, u'强化装备用的石头。'),
    (25, 79, u'三级强化石', 429, 3, u'强化装备用的石头。'),
    (25, 80, u'四级强化石', 429, 4, u'强化装备用的石头。'),
    (6, 1, u'红宝石', 271, 1, u'镶嵌到装备的插槽里，物理攻击+3。'),   # InsertScreen: type 6 (ItemData.PROPTYPE_GEM)
    (6, 2, u'蓝宝石', 271, 1, u'镶嵌到装备的插槽里，物理防御+3。'),
    (25, 104, u'解石锤', 463, 2, u'拆下装备插槽里的一颗宝石，用掉一把。'),   # UnloadGemScreen (原石拆卸)
    (25, 5, u'背包扩充', 480, 5, u'背包增加一格。'),
    (25, 53, u'银行扩充', 510, 5, u'银行增加一格。'),
    (25, 6, u'佣兵扩充', 463, 5, u'佣兵队伍增加一格。'),   # SpecialShopScreen TYPE_MERCENARY_PACK (mer.limit)
    (25, 71, u'贿赂金', 463, 1, u'交给守卫，降低一点邪恶值。'),   # SpecialShopScreen TYPE_BRIBE (HuiLu)
    (25, 67, u'喇叭', 463, 1, u'向所有玩家喊话。'),
    (25, 118, u'时装兑换券', 374, 2, u'在时装商城兑换时装。'),   # FashionShop TICKET (FashionShopScreen's balance icon 374)
    (40, 1, u'红舞礼服', 463, 2, u'时装：一件红色的礼服。'),   # FashionShop: the fashion kinds (type 40), tickets a grade
    (40, 2, u'银月耳环', 463, 1, u'时装：一对银色的耳环。'),
    (40, 3, u'羽饰头冠', 463, 3, u'时装：插着羽毛的头冠。'),
    (40, 4, u'蓝夜礼服', 463, 3, u'时装：一件蓝色的礼服。'),
    (25, 16, u'抽奖券', 463, 1, u'欢乐抽抽抽抽奖一次。'),   # SpecialShopScreen TYPE_TICKET (activity.lottery.tickets)
    (25, 110, u'宝石抽奖券', 463, 1, u'幸运宝石抽奖一次。'),   # SpecialShopScreen TYPE_GEM_TICKET (activity.gemlottery.tickets)
    (25, 113, u'讨伐令', 463, 3, u'向一名玩家发起讨伐。'),
    (25, 69, u'盟约之石', 463, 3, u'创建公会时消耗。'),
    (25, 130, u'佣兵召唤币', 463, 4, u'使用后抽取一名首领级的佣兵。'),
    (25, 136, u'首领契约', 463, 4, u'与一名首领或领主级的佣兵签订契约。'),   # CharterSelectScreen: 136 takes 10000-10049
    (25, 2, u'扳手', 463, 1, u'修理一件装备的耐久，修理可能会降低最大耐久值。'),   # RepairRequestScreen (25: 2, 21, 22)
    (25, 21, u'黄金扳手', 463, 3, u'立刻修复一件装备的耐久，不会损耗最大耐久值。'),   # RepairScreen names 黄金扳手
    (9, 101, u'牧羊座之魂', 271, 3, u'牧羊座的星座之魂，用来强化装备。'),   # SoulScreen: type 9 ids 101-112
    (9, 102, u'金牛座之魂', 271, 3, u'金牛座的星座之魂，用来强化装备。'),
    (3, 2, u'草药', 429, 1, u'配制药水用的草。'),
    (12, 1, u'草药种子', 429, 1, u'种在公会的田里，长成草药。'),      # CropListScreen lists type 12
    (38, 1, u'公会基石', 463, 3, u'在时空裂缝建公会基地时消耗。'),  # UnionListScreen lists type 38
    (25, 73, u'铲子', 463, 1, u'铲除田里的作物时消耗。'),   # ChanListScreen lists type 25 id 73 (铲除)
    # ornaments (categories 20-23: Bag.EQUIP) that the workshop quenches and resets (OrnamentResetScreen), and the
    # event token the exchange shop takes (ExchangeShopScreen counts type 25 id 106 beside icon 464)
    (7, 4, u'银戒指', 376, 2, u'镶着银的戒指，可以在工坊淬炼。'),
    (7, 5, u'翡翠项链', 376, 3, u'挂着翡翠的项链，5级可用，可以在工坊淬炼。'),
    (25, 106, u'活动兑换券', 464, 1, u'在商城的兑换商店兑换物品。'),
    # soul stones (魂石) of the mercenary kinds of mercenary_baseinfo.dat: a sacrifice gives one, it hires one
    (39, 1, u'见习剑士魂石', 271, 3, u'见习剑士的魂石，可招募见习剑士。'),
    (39, 2, u'见习法师魂石', 271, 3, u'见习法师的魂石，可招募见习法师。'),
    (39, 3, u'魔剑士魂石', 271, 3, u'魔剑士的魂石，可招募魔剑士。'),
    # buffs an item gives when used (Travel.BUFFS; BuffData names the potions 25:133/108, 25:4 and food by id)
    (33, 1, u'1级生命精华', 421, 2, u'获得500点生命精华，战斗后用来恢复生命。'),   # PROPTYPE_ESSENCE
    (33, 2, u'1级魔力精华', 425, 2, u'获得300点魔力精华，战斗后用来恢复魔法。'),
    (25, 133, u'力量药剂', 421, 2, u'使用后获得三十分钟的力量增益。'),
    (25, 108, u'守护药剂', 425, 2, u'使用后获得三十分钟的守护增益。'),
    (25, 4, u'双倍经验卷', 463, 3, u'一小时内战斗所得经验提升为原来的2倍。'),
    (2, 1, u'烤鱼', 429, 1, u'美味的烤鱼，使用后获得三十分钟的饱食增益。'),   # PROPTYPE_CUISHINE
    # membership for the hang-up (SpecialShopScreen TYPE_1_DAY_VIP, TYPE_30_DAY_VIP; Travel.MEMBERSHIP)
    (25, 63, u'会员日卡', 463, 2, u'挂机时间增加一天。'),
    (25, 64, u'会员月卡', 463, 4, u'挂机时间增加三十天。')]


def skill_dat():                                 # HD/service/SKILL
    out = be('ih', 1, len(SKILLS))
    for sid, typ, kind, fun, name, icon, explain, only in SKILLS:
        out += be('hbbb', sid, typ, kind, fun) + utf(name) + be('h', icon) + utf(explain) + be('?', only)
    return out


def profess_dat(job):                            # HD/service/PROFESSION
    learn = [(33, 1), (26, 1), (18, 2), (4, 10)]
    return be('ib', 1, job) + utf(JOBS[job - 1]) + utf('') + be('b', 1) + be('h', 5) \
        + be('h', len(learn)) + b''.join(be('hb', s, lv) for s, lv in learn)


def prop_baseinfo_dat():                         # HD/data/PropBaseInfo
    return be('h', len(ITEMS)) + b''.join(be('bi', t, i) + utf(n) + be('i', icon) + utf(e)
                                          for t, i, n, icon, g, e in ITEMS)


def baseinfo_dat():                              # HD/data/PropDescribeInfo (info block empty)
    out = be('i', len(ITEMS))
    for t, i, n, icon, g, e in ITEMS:
        out += be('bBh', t, i, 0) + utf(n) + be('ib', icon, g) + utf(e) + (be('i', 0) if t != 7 else b'')
    return out


# the 首领 kinds (MercenaryTitleData: 10000-10049) that the 佣兵召唤币 draws; boss_example.dat shows them
BOSSES = [(10001, u'狼王', [2, 3, 1, 1, 0, 0, 0], 2), (10002, u'熊王', [3, 1, 2, 1, 0, 0, 0], 3)]
# a 幻神 kind (MercenaryTitleData: charter type 8 幻神 binds 16550-16559, 16550 聖皇): the draw gives it after the 首领,
# and only it can be reset (StateScreen's 重置)
FANTASY = [(16550, u'圣光骑士', [3, 3, 3, 1, 0, 0, 0], 3)]


def mercenary_baseinfo_dat():                    # HD/data/MercenaryBaseInfo: id, name, parts, job
    # 3 is what fusion_table.dat's recipe makes of 1 and 2
    mercs = [(1, u'见习剑士', [1, 1, 1, 1, 0, 0, 0], 2), (2, u'见习法师', [2, 2, 2, 0, 0, 0, 0], 5),
             (3, u'魔剑士', [3, 3, 3, 1, 0, 0, 0], 3)] + BOSSES + FANTASY
    out = be('h', len(mercs))
    for mid, name, parts, job in mercs:
        out += be('H', mid) + utf(name) + be('b', len(parts)) + b''.join(be('i', p) for p in parts) + be('b', job)
    return out


def formula_dat():                               # read by CreateScreen, TransferScreen
    recipes = [(1, u'小红药水配方', [(3, 1, 0, u'铁矿石', 252, 2)], u'小红药水', 421, 1, u'用铁矿石制作小红药水。')]
    out = be('h', len(recipes))
    for rid, name, mats, pname, picon, amount, explain in recipes:
        out += be('h', rid) + utf(name) + be('b', len(mats))
        for t, i, v, mname, micon, mamount in mats:
            out += be('bBi', t, i, v) + utf(mname) + be('ii', micon, mamount)
        out += utf(pname) + be('ii', picon, amount) + utf(explain)
    return out


def rune_dat():                                  # HD/screen/figure/screen/RuneScreen
    runes = [(1, 1, u'力量符文', [u'力量'], u'提高力量。', [(101, u'力量碎片', 1, 1, 10)]),
             (2, 2, u'智慧符文', [u'智慧'], u'提高智慧。', [(102, u'智慧碎片', 2, 4, 10)])]
    out = be('h', len(runes))
    for rid, label, name, names, explain, debris in runes:
        out += be('hh', rid, label) + utf(name) + be('b', len(names)) + b''.join(utf(n) for n in names) + utf(explain)
        out += be('b', len(debris))
        for did, dname, icon, stype, svalue in debris:
            out += be('hb', did, 1) + utf(dname) + utf('') + be('bbbh', 1, icon, stype, svalue)
    return out


def npcdata_dat():                               # HD/screen/MapObjectTransportScreen
    # area: map.Mapclass (49 太阳城, 1 妖精平原); the NPCs of stubs/gameserver/World.java
    npcs = [(1001, u'村长', 1, 49, 14, 10), (1002, u'商人', 1, 49, 17, 8), (1003, u'银行家', 1, 49, 17, 9),
            (1004, u'神官', 1, 49, 7, 13), (1005, u'守卫', 1, 49, 13, 14), (1101, u'猎人', 2, 1, 12, 8),
            (1006, u'教头', 1, 49, 9, 6), (1007, u'卫兵', 1, 49, 12, 6), (1008, u'大祭司', 1, 49, 6, 11),
            (1009, u'修女', 1, 49, 16, 14), (1010, u'修女', 1, 49, 19, 14)]
    return be('i', len(npcs)) + b''.join(be('i', a) + utf(n) + be('ibhh', m, ar, x, y) for a, n, m, ar, x, y in npcs)


def crlf(text):
    return text.strip('\n').replace('\n', '\r\n').encode('utf-8') + b'\r\n'


def text_tables():
    t = {}
    t['action_mapping.txt'] = crlf('\n'.join('[%s]\nn:0 f:0 b:0' % s for s in
                                             (u'身体', u'衣服', u'头发', u'武器', u'翅膀', u'头饰', u'头盔')))
    t['codes.properties'] = crlf(u'管理员=1')          # main/Shield: banned words are the keys
    t['word.properties'] = t['codes.properties']
    t['worldbossinfo.dat'] = crlf('\n'.join(u'[%d]\n威胁=%d\n最少人数=1\n最大人数=10\n介绍=世界魔王%d。\n[%d击杀说明]\n击败后全服奖励。'
                                            % (i, i, i, i) for i in range(1, 7)))
    # skill blocks first: getSkillInfo ends a block at the next block or '[', getParagraph at the next '['
    t['jobinfo.dat'] = crlf('\n'.join(u'『¤33A1C9%s¤ffffff』\n%s' % (s[4], s[6]) for s in SKILLS) + '\n' +
                            '\n'.join(u'[%s职业说明]\n%s的职业说明。\n[%s职业特性]\n%s的职业特性。\n[%s职业成长]\n%s的成长。'
                                       % ((j,) * 6) for j in JOBS))
    t['statusinfo.dat'] = crlf(u'[状态]\n状态说明。')
    t['runeinfo.dat'] = crlf(u'[力量符文]\n提高力量。\n[智慧符文]\n提高智慧。\n¤00b050力量碎片¤ffffff\n力量符文的碎片。')
    # TransferScreen RecipeList: entries {job,recipe id,0,0,study level}, each ending "},"
    t['recipeInProfeession.dat'] = crlf('\n'.join('[%s]\n%s' % (s, '{11,1,0,0,1},' if s in ('ALL', 'PHARMACIST') else '')
                                                  for s in ('ALL', 'PHARMACIST', 'WEAPONS', 'ARMOR', 'JEWELRY', 'CHEF')))
    t['explain.dat'] = crlf(u'[佣兵融合]\n两名佣兵融合成新的佣兵。\n[佣兵回溯]\n佣兵回到融合前。\n[佣兵进化]\n佣兵进化到更高的星阶。')
    t['recharge_reward.dat'] = crlf('[-1]\n' + '\n'.join(u'%d=奖励%d' % (i, i) for i in range(10)))
    t['restrict.dat'] = crlf('\n'.join(u'[%s]\n%s功能的简介。' % (n, n) for n in (
        u'每日登录奖励', u'好友', u'强魂', u'制造', u'特产', u'公会', u'职业', u'成就', u'交易所', u'副本', u'每日任务', u'献祭',
        u'神秘商店', u'角斗场', u'转生')))
    t['areainfo.dat'] = crlf(u'[太阳城]\n主城。\n[神恩大陆]\n野外。\n[妖精平原]\n太阳城外的平原：野兔和野狼出没。')
    t['every_day_activity.dat'] = crlf(u'每日活动说明。')
    t['multiple_use_prop_list.dat'] = crlf('[1]\n-1')
    t['gamepixel.dat'] = crlf('# width x height\n1440x960\n1280x720')
    t['fusion_table.dat'] = crlf(u'主佣兵编号=1&主佣兵星阶=1&副佣兵编号=2&副佣兵星阶=1&道具类型=3&道具编号=1&道具数量=1&融合所得佣兵编号=3&')
    t['exchange.dat'] = crlf(u'道具类型=\t1\t道具编号=\t1\t道具特殊参数=\t0\t道具名称=\t小红药水\t货物类型=\t1\t交易货币类型=\t1\t'
                             u'允许浮动值比例=\t10\t基础售价=\t10\t最低售价=\t5\t最高售价=\t20\t上架最大时长=\t24\t')
    t['achievement.dat'] = crlf(u'; 成就: <serial>@<id>=<说明>&<目标>\n#成长\n1@1=达到5级&5\n1@2=达到10级&10\n#战斗\n2@3=赢得10场战斗&10')
    # UnitExampleInfoPlate: name&key=value&... (BossInfoRaidersScreen, FantasyMercenarySelectScreen)
    t['boss_example.dat'] = crlf('\n'.join(
        u'%s&称号=首领&途径=佣兵召唤币&编号=%d&%s&职业=%d&力量=30&体质=30&精神=10&睿智=10&敏捷=10&幸运=10&土=0&水=0&火=0&风=0&'
        % (n, i, '&'.join(u'%s=%d' % kv for kv in zip((u'身体', u'衣服', u'头发', u'武器', u'翅膀', u'头饰', u'头盔'), parts)), job)
        for i, n, parts, job in BOSSES))
    t['rechargereward.dat'] = crlf(u'#1\n内容=首充奖励\n稀有度=1\n完成度=100')
    t['daymission_explain.dat'] = crlf(u'1=每日任务说明。')
    t['tournament_explanation.dat'] = crlf(u'比赛说明。')
    t['expedition_ability.dat'] = crlf(u'[1]\n远征能力说明。')
    t['advancedInfo.dat'] = crlf(u'进阶说明。')
    t['Artifact.dat'] = crlf(u'1#神器')
    for f, title in (('Knight', u'骑士'), ('Lord', u'领主'), ('God', u'神'), ('Captain', u'队长'),
                     ('Apostle', u'使徒'), ('Godking', u'神王'), ('Fantasy', u'幻想')):
        t[f + '.dat'] = crlf(u'1#' + title)
    return t


def make_data_files(part_files):
    files = {'mapObject.data': map_object_data(),
             # map 1: town 64x48; house, door to map 2, teleport ring, fountain, a transparent object
             '1.map': map_file(64, 48, [obj_plain(0, 1, 16, 6), obj_door(5001, 2, 20, 10, u'神恩大陆', 0),
                                        obj_teleport(5002, 3, 10, 16), obj_plain(0, 4, 24, 14),
                                        obj_plain(0, 5, 12, 12)], road=(10, 10)),
             # map 2: field 48x40, door back to map 1
             '2.map': map_file(48, 40, [obj_door(5003, 2, 3, 3, u'太阳城', 0)]),
             # area 1 (妖精平原) on the walkable tiles of map 2, 0 on the border
             'maparea2.map': planar([[int(0 < r < 39 and 0 < c < 47) for c in range(48)] for r in range(40)]),
             # map 30: the dungeon 32x24 (stubs/gameserver/Dungeons.java), door back to the field; area 60 (地牢)
             '30.map': map_file(32, 24, [obj_door(5006, 2, 3, 3, u'妖精平原', 0)]),
             'maparea30.map': planar([[60 * int(0 < r < 23 and 0 < c < 31) for c in range(32)] for r in range(24)]),
             'skill.dat': skill_dat(), 'prop_baseinfo.dat': prop_baseinfo_dat(), 'baseinfo.dat': baseinfo_dat(),
             'mercenary_baseinfo.dat': mercenary_baseinfo_dat(), 'formula.dat': formula_dat(),
             'rune.dat': rune_dat(), 'npcdata.dat': npcdata_dat()}
    for job in range(1, 16):
        files['profess%d.dat' % job] = profess_dat(job)
    files.update(text_tables())
    for name, data in sorted(files.items()):
        write(os.path.join(SOURCE, name), data)
    listed = sorted(files) + ['warning.png', 'warning_exit_btn.png'] + part_files
    # A/begin/CheckUpdata + gateway/source/SourceManage: one "name=version" per line, no blank lines
    write(os.path.join(SOURCE, 'config.txt'), ''.join('%s=1\r\n' % n for n in listed).encode('utf-8'))
    write(os.path.join(SOURCE, 'age_appropriate.dat'),
          crlf(u'适龄提示\n本游戏适合8岁以上的用户。'))


def main():
    make_image_packs()
    make_monster_packs()
    parts = make_part_packs()
    make_pictures()
    make_loose_images()
    make_sounds()
    make_data_files(parts)


if __name__ == '__main__':
    main()
