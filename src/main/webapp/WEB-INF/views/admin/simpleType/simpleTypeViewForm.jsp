<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${simpleType.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${simpleType.name}"/></td></tr>
	<tr><th>简单类型组</th><td><c:out value="${simpleType.simpleTypeGroup.name}"/></td></tr>
	<tr><th>父类型</th><td><c:out value="${simpleType.parentId}"/></td></tr>
	<tr><th>位置编码</th><td><c:out value="${simpleType.positionCode}"/></td></tr>
	<tr><th>虚拟类型</th><td>${simpleType.isVirtual == 1 ? '是' : '否'}</td></tr>
	<tr><th>备份删除</th><td>${simpleType.backupDelete == 1 ? '是' : '否'}</td></tr>
	<tr><th>删除策略</th><td><c:out value="${simpleType.deleteStrategy}"/></td></tr>
	<tr><th>可控制</th><td>${simpleType.canControl == 1 ? '是' : '否'}</td></tr>
	<tr><th>控制权限</th><td>${simpleType.canControlPermission == 1 ? '是' : '否'}</td></tr>
	<tr><th>权限调整策略</th><td><c:out value="${simpleType.permissionResourceStrategy}"/></td></tr>
	<tr><th>可导出数据</th><td>${simpleType.canExportData == 1 ? '是' : '否'}</td></tr>
	<tr><th>类型图标</th><td><c:out value="${simpleType.typeImg}"/></td></tr>
	<tr><th>节点图标</th><td><c:out value="${simpleType.nodeImg}"/></td></tr>
	<tr><th>备注</th><td><c:out value="${simpleType.description}"/></td></tr>
	<tr><th>排序</th><td><c:out value="${simpleType.orderIndex}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
