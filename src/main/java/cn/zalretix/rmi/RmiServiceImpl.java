/*
 * Implements the server-side RmiService, whose invoke returns whatever SoaController.invokeService
 * produces, so routing, message saving and exceptions all come from there.
 */
package cn.zalretix.rmi;

import cn.zalretix.bs.BsCvo;
import cn.zalretix.bs.BsRvo;
import cn.zalretix.soa.SoaController;

/**
 * RMI服务的实现类,将调用转交给SoaController处理
 */
public class RmiServiceImpl implements RmiService {


	@Override
	public BsRvo invoke(BsCvo bsCvo, BsRvo bsRvo) {
		return SoaController.invokeService(bsCvo,bsRvo);
	}

}
